package base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import resources.FontResources;

/**
 * An ImageView whose content is drawn inside a hexagon, with a filled border hexagon behind it.
 * Vertices sit at 30° and every 60° after that. Because y points down, the hexagon has points at
 * the top and bottom and vertical sides on the left and right.
 */
public class HexagonImageView extends AppCompatImageView {

    private Paint borderPaint;              // Paint cho border người dùng tự cấu hình.
    private Paint imagePaint;               // Paint cho hình ảnh.
    private Bitmap bitmap;                  // Hình ảnh
    private Matrix shaderMatrix;            // Ma trận tỉ lệ
    private Path imagePath, borderPath;     // Đường dẫn hình vẽ.
    private RectF bounds;                   // Vùng đường dẫn hình vẽ.
    private BitmapShader shader;            // Tô hiệu ứng.
    private float hexagonRadius = -1, cornerRadius = 8, backgroundPadding = 2;
    private int backgroundColor = Color.WHITE;

    /////////////////////  constructor  /////////////////////

    public HexagonImageView(Context context) {
        super(context);
        init(context, null);
    }

    public HexagonImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HexagonImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    ///////////////////// bộ phận hình vẽ /////////////////////

    private void addImageHexagon(final float padding, final float padding_2, final float centerRadius) {
        double startAngle = Math.PI / 6;            // Góc bắt đầu bằng 30° (π/6 rad).
        double angleIncrement = Math.PI / 3;        // Mỗi cạnh cách nhau 60° (π/3 rad).
        double angle = startAngle;

        float mpadding = padding, mpadding_2 = padding_2;

        imagePath.moveTo(
                (float) (mpadding + centerRadius * Math.cos(angle)),
                (float) (mpadding_2 + centerRadius * Math.sin(angle))
        );
        for (int i = 1; i < 6; i++) {
            angle = startAngle + i * angleIncrement;
            float x = (float) (mpadding + centerRadius * Math.cos(angle));
            float y = (float) (mpadding_2 + centerRadius * Math.sin(angle));
            imagePath.lineTo(x, y);
        }
        imagePath.close();  // Khép lại hình
    }

    private void addBorderHexagon(final float padding, final float padding_2, final float centerRadius) {
        double startAngle = Math.PI / 6;            // Góc bắt đầu bằng 30° (π/6 rad).
        double angleIncrement = Math.PI / 3;        // Mỗi cạnh cách nhau 60° (π/3 rad).
        double angle = startAngle;

        float mpadding = padding;
        float mpadding_2 = padding_2;
        float mradius = centerRadius + backgroundPadding;

        borderPath.moveTo(
                (float) (mpadding + mradius * Math.cos(angle)),
                (float) (mpadding_2 + mradius * Math.sin(angle))
        );
        for (int i = 1; i < 6; i++) {
            angle = startAngle + i * angleIncrement;
            float x = (float) (mpadding + mradius * Math.cos(angle));
            float y = (float) (mpadding_2 + mradius * Math.sin(angle));
            borderPath.lineTo(x, y);
        }
        borderPath.close();  // Khép lại hình
    }

    private void resetImageHexagon(final float padding, final float padding_2, final float centerRadius) {
        if (cornerRadius <= 0) {
            addImageHexagon(padding, padding_2, centerRadius);
            return;
        }

        // These vertices form the same sharp hexagon as addImageHexagon. Rounding comes only from
        // the CornerPathEffect set in onDraw.
        final double angleIncrement = Math.PI / 3;
        double startAngle = Math.PI / 6; // Góc bắt đầu 30° (Math.PI / 6 radians)
        double angle = startAngle;

        float x, y, mpadding = padding, mpadding_2 = padding_2, mradius = centerRadius;

        // Tính điểm đầu tiên của đường đi
        imagePath.reset();
        imagePath.moveTo((float) (mpadding + mradius * Math.cos(angle)), (float) (mpadding_2 + mradius * Math.sin(angle)));

        // Tính toán các điểm tiếp theo cho đến khi khép kín hình lục giác
        for (int i = 1; i < 6; i++) {
            angle = startAngle + i * angleIncrement;
            x = (float) (mpadding + mradius * Math.cos(angle));
            y = (float) (mpadding_2 + mradius * Math.sin(angle));
            imagePath.lineTo(x, y);
        }

        // Khép kín hình lục giác bằng cách quay lại điểm đầu tiên
        imagePath.close();
    }

    private void resetBorderHexagon(final float padding, final float padding_2, final float centerRadius) {
        final double angleIncrement = Math.PI / 3;
        double startAngle = Math.PI / 6;
        double angle = startAngle;

        float x;
        float y;
        float mpadding = padding;
        float mpadding_2 = padding_2;
        float mradius = centerRadius + backgroundPadding;

        borderPath.reset();
        borderPath.moveTo(
                (float) (mpadding + mradius * Math.cos(angle)),
                (float) (mpadding_2 + mradius * Math.sin(angle))
        );

        for (int i = 1; i < 6; i++) {
            angle = startAngle + i * angleIncrement;
            x = (float) (mpadding + mradius * Math.cos(angle));
            y = (float) (mpadding_2 + mradius * Math.sin(angle));
            borderPath.lineTo(x, y);
        }
        borderPath.close();
    }

    private void drawBorder(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (width <= 0 || height <= 0) {
            return;
        }

        float centerX = width / 2f;
        float centerY = height / 2f;
        float radius = Math.min(width, height) / 2f - backgroundPadding;
        if (hexagonRadius > 0) {
            radius = Math.min(hexagonRadius, radius);
        }

        // Tính toán các điểm của hình lục giác ngoài
        Path polygonPath_2 = new Path();
        float outerRadius = radius + backgroundPadding;
        double startAngle = Math.PI / 6;
        double angleIncrement = Math.PI / 3;
        double angle = startAngle;

        polygonPath_2.moveTo(
                (float) (centerX + outerRadius * Math.cos(angle)),
                (float) (centerY + outerRadius * Math.sin(angle))
        );

        for (int i = 1; i < 6; i++) {
            angle = startAngle + i * angleIncrement;
            float x = (float) (centerX + outerRadius * Math.cos(angle));
            float y = (float) (centerY + outerRadius * Math.sin(angle));
            polygonPath_2.lineTo(x, y);
        }
        polygonPath_2.close();

        // Tính toán các điểm của hình lục giác
        Path polygonPath = new Path();
        startAngle = Math.PI / 6;
        angle = startAngle;

        polygonPath.moveTo(
                (float) (centerX + radius * Math.cos(angle)),
                (float) (centerY + radius * Math.sin(angle))
        );

        for (int i = 1; i < 6; i++) {
            angle = startAngle + i * angleIncrement;
            float x = (float) (centerX + radius * Math.cos(angle));
            float y = (float) (centerY + radius * Math.sin(angle));
            polygonPath.lineTo(x, y);
        }
        polygonPath.close();

        // Cài đặt Paint cho borderPath
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the image hexagon edge and is half the padding wide. For
        // example, padding 2 gives a 1 px stroke, half of it over the image.
        paint.setStrokeWidth(backgroundPadding * 0.5f);
        paint.setPathEffect(new CornerPathEffect(cornerRadius));

        canvas.drawPath(polygonPath, paint);

        // Xóa hiệu ứng góc
        paint.setPathEffect(null);
    }

    ///////////////////// bộ phận cập nhập /////////////////////

    public void refreshShader() {
        // This must be called after the image drawable changes, because the shader is not rebuilt
        // on its own. A null drawable leaves the existing shader in place.
        Drawable imageDrawable = getDrawable();
        if (imageDrawable != null) {
            Bitmap bitmap = toBitmap(imageDrawable);
            if (bitmap != null) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                setBitmapShader(bitmap);
            }
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is used directly and is not copied.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size are rendered at the view's size, so this needs a view
        // that has been laid out. Bitmap.createBitmap rejects a zero width or height.
        if (width <= 0 || height <= 0) {
            width = getWidth();
            height = getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    ///////////////////// bộ phận khởi tạo /////////////////////

    private void updateHexagonPath() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) return;

        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        // The image radius is half the shorter side minus backgroundPadding, and the border adds
        // backgroundPadding back, so the border touches the view edge. For example, a 200 x 100
        // view with padding 2 gives radius 48 and a border radius of 50 centred at (100, 50). The
        // bottom vertex of the border then lands at y = 100.
        float radius = Math.min(viewWidth, viewHeight) / 2f - backgroundPadding;

        // A positive hexagonRadius can only shrink the hexagon, because it is capped by the
        // size-derived radius. The default of -1 means the size is used.
        if (hexagonRadius > 0) {
            radius = Math.min(hexagonRadius, radius);
        }

        // The add helpers append to the paths without resetting them. Both paths must be reset
        // here, or each update would add another hexagon.
        imagePath.reset();
        borderPath.reset();

        if (cornerRadius <= 0) {
            addImageHexagon(centerX, centerY, radius);
            addBorderHexagon(centerX, centerY, radius);
            return;
        }

        resetImageHexagon(centerX, centerY, radius);
        resetBorderHexagon(centerX, centerY, radius);
    }

    private void updateShaderMatrix() {
        if (shader == null || bitmap == null) {
            return;
        }

        // The matrix is reset to identity first, so the early return below leaves no stale scale
        // behind.
        shaderMatrix.set(null);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        float scale;
        float dx = 0;
        float dy = 0;

        // Aspect ratios are compared by cross-multiplying, then the bitmap is scaled to cover the
        // view and centred. For example, a 400 x 200 bitmap in a 100 x 100 view gives 40000 >
        // 20000, so scale is 0.5, the scaled width is 200 and dx is -50.
        if ((float) bitmap.getWidth() * viewHeight > (float) bitmap.getHeight() * viewWidth) {
            scale = (float) viewHeight / (float) bitmap.getHeight();
            dx = (viewWidth - bitmap.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) viewWidth / (float) bitmap.getWidth();
            dy = (viewHeight - bitmap.getHeight() * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        shader.setLocalMatrix(shaderMatrix);
    }

    private void init(Context context, AttributeSet attrs) {
        // Khởi tạo các đối tượng liên quan đến vẽ (Paint và Path)
        imagePath = new Path();
        borderPath = new Path();

        bounds = new RectF();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(backgroundColor);
        borderPaint.setStyle(Paint.Style.FILL);

        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shaderMatrix = new Matrix();

        // Đọc các thuộc tính từ XML nếu có
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, FontResources.Styleable.attrs);
            // getDimension returns pixels. The field defaults of 8 and 2 are used as raw pixels
            // when the view is created from code.
            hexagonRadius = a.getDimension(FontResources.Styleable.hexagonRadius, -1);
            cornerRadius = a.getDimension(FontResources.Styleable.cornerRadius, 8);
            backgroundPadding = a.getDimension(FontResources.Styleable.backgroundPadding, 2);
            backgroundColor = a.getColor(FontResources.Styleable.backgroundColor, Color.WHITE);
            borderPaint.setColor(backgroundColor);
            a.recycle();
        }
    }

    ///////////////////// bộ phận vẽ /////////////////////

    @Override
    protected void onDraw(Canvas canvas) {
        // Vẽ border với borderPaint
        if (borderPath != null) {
            // Đồng bộ trạng thái góc khi vẽ viền
            if (cornerRadius > 0) {
                // Border corners use cornerRadius plus backgroundPadding, which keeps the rounded
                // border about backgroundPadding outside the image's rounded corners.
                CornerPathEffect cornerEffect = new CornerPathEffect(cornerRadius + backgroundPadding);
                borderPaint.setPathEffect(cornerEffect);
            }
            // The border is filled first, so the image hexagon covers its middle and leaves a ring
            // backgroundPadding wide.
            canvas.drawPath(borderPath, borderPaint);
            // Xóa hiệu ứng góc
            borderPaint.setPathEffect(null);
        }

        if (shader != null && imagePath != null) {
            // Tô đầy đường dẫn bằng BitmapShader
            if (cornerRadius > 0) {
                // Bo tròn các góc của đường dẫn
                CornerPathEffect cornerEffect = new CornerPathEffect(cornerRadius);
                imagePaint.setPathEffect(cornerEffect);
            }
            // Vẽ đường dẫn hình ảnh
            canvas.drawPath(imagePath, imagePaint);
            imagePaint.setPathEffect(null);
            // Vẽ đường viền ( Khi cờ bo tròn góc > 0 )
            if (cornerRadius > 0) {
                drawBorder(canvas);
            }
        } else if (imagePath != null) {
            // Cắt mọi thứ trong đường dẫn cha gốc
            int save = canvas.save();
            canvas.clipPath(imagePath);
            super.onDraw(canvas);   // Vẽ nội dung ban đầu (ImageView gốc)
            canvas.restoreToCount(save);
            // Vẽ đường viền ( Khi cờ bo tròn góc > 0 )
            if (cornerRadius > 0) {
                drawBorder(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both the path and the shader matrix depend on the view size. Before the first layout,
        // both return early.
        updateHexagonPath();
        updateShaderMatrix();
    }

    ///////////////////// bộ phận hồi đáp /////////////////////

    /**
     * Đặt BitmapShader cho Paint.
     *
     * @param bitmap Hình ảnh.
     */
    public void setBitmapShader(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        this.bitmap = bitmap;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * Đặt bán kính của hình lục giác.
     *
     * @param radius Bán kính.
     */
    public void setHexagonRadius(float radius) {
        // Zero or a negative value restores the size-derived radius.
        hexagonRadius = radius;
        updateHexagonPath();
        invalidate();
    }

    /**
     * Đặt bán kính bo tròn góc của hình đa giác.
     *
     * @param radius Bán kính.
     */
    public void setCornerRadius(float radius) {
        // Zero or a negative value gives sharp corners and skips the drawBorder stroke.
        cornerRadius = radius;
        // Làm mới Hexagon Path
        updateHexagonPath();
        invalidate();
    }

    /**
     * Đặt khoảng cách viên giữa nội dung và viền
     *
     * @param padding Khoảng cách.
     */
    public void setBackgroundPadding(float padding) {
        backgroundPadding = padding;
        updateHexagonPath();
        invalidate();
    }

    /**
     * Đặt màu viền
     *
     * @param color Màu sắc.
     */
    @Override
    public void setBackgroundColor(final int color) {
        // super is not called, so the view's own background stays as it is and the color goes only
        // to the border paint.
        backgroundColor = color;
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Trả về bán kính của hình lục giác.
     *
     * @return Bán kính của hình lục giác.
     */
    public float getHexagonRadius() {
        // Nếu radius không dương, tính dựa trên kích thước của view
        return hexagonRadius > 0 ? hexagonRadius : Math.min(getWidth(), getHeight()) / 2f;
    }

    /**
     * Trả về bán kính bo tròn của góc.
     *
     * @return Bán kính bo tròn của góc.
     */
    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Trả về khoảng cách viên giữa nội dung và viền.
     *
     * @return Khoảng cách viên giữa nội dung và viền.
     */
    public float getBackgroundPadding() {
        return backgroundPadding;
    }

    /**
     * Trả về màu viền.
     *
     * @return Màu viền.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }
}
