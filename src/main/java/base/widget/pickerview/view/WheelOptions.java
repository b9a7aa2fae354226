/*
 * Drives up to three WheelView columns found in a root view as one option picker. In linked mode
 * the second column's list is options2Items at the first column's index, and the third is
 * options3Items at both indices. In non-linked mode each column shows its own flat list.
 * Appearance setters pass each value to all three wheels, and wheel listeners report index triples
 * to the optional OnOptionsSelectListener. The linkage flag and the select listener are read when
 * items are installed, so set them before setLinkedItems or setNonLinkedItems to control which
 * listeners get attached.
 */
package base.widget.pickerview.view;

import android.graphics.Typeface;
import android.view.View;

import adapter.ArrayWheelAdapter;
import picker.OnOptionsSelectListener;
import wheel.OnItemSelectedListener;
import base.widget.wheelview.view.WheelView;
import res.FontResources;

import java.util.List;

/**
 * T is the element type shown in every column; each column's adapter is an ArrayWheelAdapter over
 * a List<T>.
 */
public class WheelOptions<T> {
    private View rootView;

    /**
     * Looked up once in the constructor and never re-read, so setRootView does not change which
     * wheels are driven.
     */
    private WheelView option1Wheel;
    private WheelView option2Wheel;
    private WheelView option3Wheel;

    /**
     * Only setLinkedItems fills these: options2Items.get(i) is the second column for first index
     * i, and options3Items.get(i).get(j) is the third column for indices i and j.
     */
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    // 第一与第二个联动监听器
    private OnItemSelectedListener onFirstSelectListener;
    /**
     * Kept as a field so the first-column listener can call it directly, which rebuilds the third
     * column after the second column's list changes.
     */
    private OnItemSelectedListener onSecondSelectListener;
    /**
     * When true, a parent change puts the child column back at index 0; when false the child keeps
     * its index, capped at the last item of its new list.
     */
    private boolean resetOnChange;

    /**
     * setCurrentPositions reads this on every call, but setLinkedItems reads it only once, when
     * deciding which cascading listeners to attach.
     */
    private boolean linkage = true;

    private OnOptionsSelectListener optionsSelectListener;

    public WheelOptions(View view, boolean resetOnChange) {
        this.resetOnChange = resetOnChange;
        rootView = view;

        // 属性赋值
        option1Wheel = (WheelView) view.findViewById(FontResources.id.options1);
        option2Wheel = (WheelView) view.findViewById(FontResources.id.options2);
        option3Wheel = (WheelView) view.findViewById(FontResources.id.options3);
    }

    private void onReset() {

    }

    public void setCenterTextColor(int centerTextColor) {
        option1Wheel.setTextColorCenter(centerTextColor);
        option2Wheel.setTextColorCenter(centerTextColor);
        option3Wheel.setTextColorCenter(centerTextColor);
    }

    /**
     * 设置外部文字颜色
     */
    public void setOuterTextColor(int dividerColor) {
        option1Wheel.setTextColorOut(dividerColor);
        option2Wheel.setTextColorOut(dividerColor);
        option3Wheel.setTextColorOut(dividerColor);
    }


    public void setTextSize(int textSize) {
        option1Wheel.setTextSize(textSize);
        option2Wheel.setTextSize(textSize);
        option3Wheel.setTextSize(textSize);
    }


    /**
     * 设置x轴偏移量
     */
    public void setTextXOffsets(int one, int two, int three) {
        option1Wheel.setTextXOffset(one);
        option2Wheel.setTextXOffset(two);
        option3Wheel.setTextXOffset(three);
    }

    public void setTypeface(Typeface Typeface) {
        option1Wheel.setTypeface(Typeface);
        option2Wheel.setTypeface(Typeface);
        option3Wheel.setTypeface(Typeface);
    }

    public void setRootView(View view) {
        rootView = view;
    }

    /**
     * Reads the three wheel indices; with linked data, a child index past the end of its current
     * list becomes 0. Example: first index 1, options2Items.get(1) holding 2 items and wheel 2 at
     * 4 gives 4 > 1, so 0.
     */
    public int[] getCurrentPositions() {
        int[] currentItems = new int[3];
        currentItems[0] = option1Wheel.getCurrentItem();
        if (options2Items != null && options2Items.size() > 0) {
            // 非空判断
            currentItems[1] = option2Wheel.getCurrentItem() > (options2Items.get(currentItems[0]).size() - 1)
                    ? 0
                    : option2Wheel.getCurrentItem();
        } else {
            currentItems[1] = option2Wheel.getCurrentItem();
        }
        if (options3Items != null && options3Items.size() > 0) {
            // Uses the already corrected second index, so the third list is looked up for the pair
            // actually reported.
            currentItems[2] = option3Wheel.getCurrentItem() > (options3Items.get(currentItems[0]).get(currentItems[1]).size() - 1)
                    ? 0
                    : option3Wheel.getCurrentItem();
        } else {
            currentItems[2] = option3Wheel.getCurrentItem();
        }
        return currentItems;
    }

    public View getRootView() {
        return rootView;
    }

    public void setItemsEnabled(boolean enabled) {
        option1Wheel.setItemsEnabled(enabled);
        option2Wheel.setItemsEnabled(enabled);
        option3Wheel.setItemsEnabled(enabled);
    }

    public void setAlphaGradient(boolean alphaGradient) {
        option1Wheel.setAlphaGradient(alphaGradient);
        option2Wheel.setAlphaGradient(alphaGradient);
        option3Wheel.setAlphaGradient(alphaGradient);
    }

    /**
     * Non-linked mode only moves each wheel, while linked mode also swaps the child adapters first
     * through applyLinkedPositions.
     */
    public void setCurrentPositions(int option1, int option2, int option3) {
        if (linkage) {
            applyLinkedPositions(option1, option2, option3);
        } else {
            option1Wheel.setCurrentItem(option1);
            option2Wheel.setCurrentItem(option2);
            option3Wheel.setCurrentItem(option3);
        }
    }

    public void setCyclic(boolean cyclic) {
        option1Wheel.setCyclic(cyclic);
        option2Wheel.setCyclic(cyclic);
        option3Wheel.setCyclic(cyclic);
    }

    public void setCyclicEach(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        option1Wheel.setCyclic(cyclic1);
        option2Wheel.setCyclic(cyclic2);
        option3Wheel.setCyclic(cyclic3);
    }

    /**
     * 设置分割线颜色
     */
    public void setDividerColor(int dividerColor) {
        option1Wheel.setDividerColor(dividerColor);
        option2Wheel.setDividerColor(dividerColor);
        option3Wheel.setDividerColor(dividerColor);
    }

    /**
     * 设置分割线类型
     */
    public void setDividerType(WheelView.DividerType dividerType) {
        option1Wheel.setDividerType(dividerType);
        option2Wheel.setDividerType(dividerType);
        option3Wheel.setDividerType(dividerType);
    }

    /**
     * 设置可见条目数
     */
    public void setItemsVisibleCount(int visibleNumber) {
        option1Wheel.setItemsVisibleCount(visibleNumber);
        option2Wheel.setItemsVisibleCount(visibleNumber);
        option3Wheel.setItemsVisibleCount(visibleNumber);
    }

    /**
     * 设置标签
     */
    public void setLabels(String label1, String label2, String label3) {
        // A null label leaves that column's current label unchanged, so callers can update only
        // some columns.
        if (label1 != null) {
            option1Wheel.setLabel(label1);
        }
        if (label2 != null) {
            option2Wheel.setLabel(label2);
        }
        if (label3 != null) {
            option3Wheel.setLabel(label3);
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        option1Wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        option2Wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        option3Wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    /**
     * Listeners already attached stay in place; for wiring, the new value counts only at the next
     * setLinkedItems call.
     */
    public void setLinkage(boolean linkage) {
        this.linkage = linkage;
    }

    // 不联动情况下
    public void setNonLinkedItems(List<T> options1Items,
                                  List<T> options2Items, List<T> options3Items) {
        // Each column gets its own flat list; a null second or third list keeps that wheel's old
        // adapter and hides it below.
        option1Wheel.setAdapter(new ArrayWheelAdapter<T>(options1Items));
        option1Wheel.setCurrentItem(0);
        if (options2Items != null) {
            option2Wheel.setAdapter(new ArrayWheelAdapter<T>(options2Items));
        }
        option2Wheel.setCurrentItem(option2Wheel.getCurrentItem());
        if (options3Items != null) {
            option3Wheel.setAdapter(new ArrayWheelAdapter<T>(options3Items));
        }
        option3Wheel.setCurrentItem(option3Wheel.getCurrentItem());

        option1Wheel.setIsOptions(true);
        option2Wheel.setIsOptions(true);
        option3Wheel.setIsOptions(true);

        // Listeners are attached only if optionsSelectListener was set before this call; each one
        // reports its own new index together with the other two wheels' current indices.
        if (this.optionsSelectListener != null) {
            option1Wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    optionsSelectListener.onOptionsSelect(index
                            , option2Wheel.getCurrentItem()
                            , option3Wheel.getCurrentItem());
                }
            });
        }
        //选项2
        if (options2Items == null) {
            option2Wheel.setVisibility(View.GONE);
        } else {
            option2Wheel.setVisibility(View.VISIBLE);
            if (this.optionsSelectListener != null) {
                option2Wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        optionsSelectListener.onOptionsSelect(option1Wheel.getCurrentItem()
                                , index
                                , option3Wheel.getCurrentItem());
                    }
                });
            }
        }
        //选项3
        if (options3Items == null) {
            option3Wheel.setVisibility(View.GONE);
        } else {
            option3Wheel.setVisibility(View.VISIBLE);
            if (this.optionsSelectListener != null) {
                option3Wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        optionsSelectListener.onOptionsSelect(option1Wheel.getCurrentItem()
                                , option2Wheel.getCurrentItem()
                                , index);
                    }
                });
            }

        }
    }

    public void setOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * 联动分类
     */
    public void setLinkedItems(List<T> options1Items,
                               List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        // Stored so the cascading listeners and getCurrentPositions can look up child lists after
        // this call returns.
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;

        option1Wheel.setAdapter(new ArrayWheelAdapter<T>(options1Items));
        option1Wheel.setCurrentItem(0);
        if (options2Items != null) {
            // The initial child columns come from index 0, so a non-null options2Items or
            // options3Items needs a non-empty first entry.
            option2Wheel.setAdapter(new ArrayWheelAdapter<T>(options2Items.get(0)));
        }
        option2Wheel.setCurrentItem(option2Wheel.getCurrentItem());
        if (options3Items != null) {
            option3Wheel.setAdapter(new ArrayWheelAdapter<T>(options3Items.get(0).get(0)));
        }
        option3Wheel.setCurrentItem(option3Wheel.getCurrentItem());
        option1Wheel.setIsOptions(true);
        option2Wheel.setIsOptions(true);
        option3Wheel.setIsOptions(true);

        if (options2Items == null) {
            option2Wheel.setVisibility(View.GONE);
        } else {
            option2Wheel.setVisibility(View.VISIBLE);
        }

        if (options3Items == null) {
            option3Wheel.setVisibility(View.GONE);
        } else {
            option3Wheel.setVisibility(View.VISIBLE);
        }
        // 联动监听器，读取当前字段中的数据
        onFirstSelectListener = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {

                // Without a second level it only reports (first, 0, 0). Otherwise it swaps the
                // second wheel to options2Items.get(index) and then either cascades to
                // onSecondSelectListener, so the third column follows, or reports directly when
                // there is no third level.
                if (WheelOptions.this.options2Items == null) {
                    if (optionsSelectListener != null) {
                        optionsSelectListener.onOptionsSelect(option1Wheel.getCurrentItem(), 0, 0);
                    }
                } else {
                    int opt2Select = 0;
                    if (!resetOnChange){
                        opt2Select = option2Wheel.getCurrentItem();
                        // Caps the kept index at the new list's last item: wheel 2 at 4 and a new
                        // list of 3 items gives 4 >= 2, so 2; an index below the last is kept.
                        opt2Select = opt2Select >= WheelOptions.this.options2Items.get(index).size() - 1 ? WheelOptions.this.options2Items.get(index).size() - 1 : opt2Select;
                    }
                    // The adapter is replaced before setCurrentItem so the index applies to the
                    // new list.
                    option2Wheel.setAdapter(new ArrayWheelAdapter<>(WheelOptions.this.options2Items.get(index)));
                    option2Wheel.setCurrentItem(opt2Select);

                    if (WheelOptions.this.options3Items != null) {
                        // Passes the capped second index rather than a fresh wheel reading, so the
                        // third column is rebuilt for the pair that the second wheel now shows.
                        onSecondSelectListener.onItemSelected(opt2Select);
                    } else {
                        if (optionsSelectListener != null) {
                            optionsSelectListener.onOptionsSelect(index, opt2Select, 0);
                        }
                    }
                }
            }
        };

        //第二个下拉框的监听器
        onSecondSelectListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (WheelOptions.this.options3Items == null) {
                    if (optionsSelectListener != null) {
                        optionsSelectListener.onOptionsSelect(option1Wheel.getCurrentItem(), index, 0);
                    }
                } else {
                    int opt1Select = option1Wheel.getCurrentItem();
                    // Caps the first index at the last entry of options3Items, then the second
                    // index at the last item of that entry's second-level list, before either is
                    // used for lookups.
                    opt1Select = opt1Select >= WheelOptions.this.options3Items.size() - 1 ? WheelOptions.this.options3Items.size() - 1 : opt1Select;
                    index = index >= WheelOptions.this.options2Items.get(opt1Select).size() - 1 ? WheelOptions.this.options2Items.get(opt1Select).size() - 1 : index;
                    int opt3_select =0;
                    // With resetOnChange false, the third wheel keeps its index capped at the last
                    // item of the new third list; otherwise it starts at 0.
                    if (!resetOnChange)
                        opt3_select = option3Wheel.getCurrentItem() >= WheelOptions.this.options3Items.get(opt1Select).get(index).size() - 1 ? WheelOptions.this.options3Items.get(opt1Select).get(index).size() - 1 : option3Wheel.getCurrentItem();
                    option3Wheel.setAdapter(new ArrayWheelAdapter<>(WheelOptions.this.options3Items.get(option1Wheel.getCurrentItem()).get(index)));

                    option3Wheel.setCurrentItem(opt3_select);

                    // Reports the capped second index and the chosen third index, not the raw
                    // value the listener received.
                    if (optionsSelectListener != null) {
                        optionsSelectListener.onOptionsSelect(option1Wheel.getCurrentItem(), index, opt3_select);
                    }
                }
            }
        };

        // Cascading listeners are attached only while linkage is true at this point, and a level
        // whose data is null gets no listener.
        if (options1Items != null && linkage) {
            option1Wheel.setOnItemSelectedListener(onFirstSelectListener);
        }
        if (options2Items != null && linkage) {
            option2Wheel.setOnItemSelectedListener(onSecondSelectListener);
        }
        // The last column has no children to rebuild, so it only reports, and only if
        // optionsSelectListener already exists.
        if (options3Items != null && linkage && optionsSelectListener != null) {
            option3Wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    optionsSelectListener.onOptionsSelect(option1Wheel.getCurrentItem()
                            , option2Wheel.getCurrentItem()
                            , index);
                }
            });
        }

    }

    /**
     * Each child wheel is re-adapted to the list for the given parents before it moves. So option1
     * must be a valid index into options2Items and options3Items, and option2 must be valid in
     * options3Items.get(option1); any level whose data is null is skipped.
     */
    private void applyLinkedPositions(int option1, int option2, int option3) {
        if (options1Items != null) {
            option1Wheel.setCurrentItem(option1);
        }
        if (options2Items != null) {
            option2Wheel.setAdapter(new ArrayWheelAdapter<>(options2Items.get(option1)));
            option2Wheel.setCurrentItem(option2);
        }
        if (options3Items != null) {
            option3Wheel.setAdapter(new ArrayWheelAdapter<>(options3Items.get(option1).get(option2)));
            option3Wheel.setCurrentItem(option3);
        }
    }
}
