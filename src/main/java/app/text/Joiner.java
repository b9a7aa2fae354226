/*
 * Joins a collection into one string, turning each element into text with String.valueOf and
 * putting the delimiter only between elements; a null or empty collection gives an empty string.
 */
package app.text;

import androidx.annotation.Nullable;

import java.util.Collection;

public final class Joiner {

    public interface Transformer<T, S> {
        //将传入的 type 转换成 回参
        S transform(T type);
    }

    public static <T> String join(@Nullable Collection<T> items, String delimiter) {
        Transformer<T, String> transformer = String::valueOf;
        //初始化实例
        StringBuilder builder = new StringBuilder();
        if (items == null || items.isEmpty()) {
            return "" + builder + "";
        }
        // i counts the elements appended so far; for example [1, 2, 3] with ", " gives "1, 2, 3".
        int i = 0;
        for (T x : items) {
            //第一个元素之前不加分隔符
            if (i > 0) {
                builder.append(delimiter);
            }
            String element = transformer.transform(x);
            builder.append(element);
            i += 1;
        }
        return "" + builder;
    }
}
