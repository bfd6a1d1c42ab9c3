/*
 * Orders DizhiBean objects by comparing their getLetter() values with compareTo, for use when
 * sorting lists.
 */
package com.ralsatix.xiaoxiao.customview;

import com.ralsatix.xiaoxiao.view.DizhiliebiaoFragment;

import java.util.Comparator;

public class LettersSorting implements Comparator<DizhiliebiaoFragment.DizhiBean> {


    @Override
    public int compare(DizhiliebiaoFragment.DizhiBean o1, DizhiliebiaoFragment.DizhiBean o2) {
        return o1.getLetter().compareTo(o2.getLetter());
    }


}
