/*
 * Orders SortModel entries by their letter, with the "@" and "#" groups pinned to the two ends.
 */
package com.veltafen.pinyin;

import com.veltafen.entity.SortModel;

import java.util.Comparator;

/**
 * Orders cities by their letter: "@" first, A-Z, then "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Equal letters are checked first, so ("@", "@") gives 0. After that, ("@", "A") gives -1
        // and ("#", "Z") gives 1.
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        }
        if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        }
        // All other letters fall back to plain string order; getSortLetters must not return null.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
