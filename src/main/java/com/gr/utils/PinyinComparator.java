/*
 * Orders SortModel entries for an alphabetical list: by sort letter first, then by the strings
 * CharacterParser.getSelling returns for their names.
 */
package com.gr.utils;

import com.gr.model.bean.SortModel;

import java.util.Comparator;

/**
 * 按拼音排序：先比首字母 sortLetters（A~Z），"#"（或未设置）排在最后；首字母相同时比名字的拼音
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String letter1 = o1.getSortLetters();
        String letter2 = o2.getSortLetters();
        // A null letter counts the same as "#", so both sort after every lettered entry.
        boolean other1 = letter1 == null || "#".equals(letter1);
        boolean other2 = letter2 == null || "#".equals(letter2);
        if (other1 && !other2) {
            return 1;
        } else if (!other1 && other2) {
            return -1;
        } else if (!other1) {
            int result = letter1.compareTo(letter2);
            if (result != 0) {
                return result;
            }
        }
        // Reached when both letters are equal or both are "#"/null; e.g. two "Z" entries are
        // ordered by their parsed names.
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
    }
}
