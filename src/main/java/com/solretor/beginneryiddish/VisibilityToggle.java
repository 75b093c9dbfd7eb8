/*
 * Click handler that switches an Sv between its word list and its review list while keeping the
 * current category and favoriteMode. It takes the same steps as Sv.svi_saoc but writes the
 * activity's fields from outside.
 */
package com.solretor.beginneryiddish;

import android.view.View;
import android.widget.ImageButton;

class VisibilityToggle implements View.OnClickListener {
    /**
     * Both fields must be assigned before the first click, because onClick uses them without
     * checking for null.
     */
    Sv activity;
    ImageButton visibilityButton;
    @Override
    public void onClick(View v) {
        if (activity.locked == 0) {
            if (activity.visibilityMode == 77) {
                activity.listMode = 97;
                if (activity.favoriteMode == 29) {
                    int[] p = {activity.category, 29};
                    activity.loadReviewList(p);
                } else if (activity.favoriteMode == 79) {
                    int[] p = {activity.category, 79};
                    activity.loadReviewList(p);
                }
                visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);
                activity.visibilityMode = 99;
            } else if (activity.visibilityMode == 99) {
                // Set before loading so that loadWordList reinstalls the row click handler.
                activity.listMode = 96;
                if (activity.favoriteMode == 29) {
                    int[] p = {activity.category, 29};
                    activity.loadWordList(p);
                    activity.listMode = 96;
                } else if (activity.favoriteMode == 79) {
                    int[] p = {activity.category, 79};
                    activity.loadWordList(p);
                    activity.listMode = 96;
                }
                visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
                activity.visibilityMode = 77;
            }
        }
    }
}
