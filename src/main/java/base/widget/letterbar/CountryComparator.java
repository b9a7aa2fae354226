package base.widget.letterbar;

import java.util.Comparator;

/**
 * 国家列表比较器类
 * <p>
 * 该类实现了{@link Comparator}接口，用于比较两个{@link CountryModel}对象的排序顺序。
 * 主要用于在国家列表中实现按字母排序和热门国家优先的功能。
 *
 * @see Comparator 比较器接口
 * @see CountryModel 国家模型类
 */
public class CountryComparator implements Comparator<CountryModel> {
    /**
     * 比较两个国家模型对象的排序顺序
     *
     * @param o1 第一个要比较的国家模型对象
     * @param o2 第二个要比较的国家模型对象
     * @return 负整数表示o1小于o2，零表示o1等于o2，正整数表示o1大于o2
     */
    @Override
    public int compare(CountryModel o1, CountryModel o2) {
        // 热门国家优先级最高
        if (o1.isHot() && !o2.isHot()) return -1;
        if (!o1.isHot() && o2.isHot()) return 1;
        
        // Hot models are checked first because "HOT" compares after every letter, so it would
        // otherwise sort below "A". Both letters and names must be non-null, or compareTo throws.
        String letter1 = o1.getLetter();
        String letter2 = o2.getLetter();
        
        // 非字母标记的国家排在普通字母标记之后
        if ("#".equals(letter1) && !"#".equals(letter2)) {
            return 1;
        }
        if (!"#".equals(letter1) && "#".equals(letter2)) {
            return -1;
        }
        
        // 按字母排序
        int letterCompare = letter1.compareTo(letter2);
        // Ties on letter fall through to the name.
        if (letterCompare != 0) {
            return letterCompare;
        }
        
        // 同一字母下按国家名称排序
        return o1.getCountry_name().compareTo(o2.getCountry_name());
    }
}
