/*
 * Abstract activity base implementing GameHost that loads drawables across API levels and opens
 * the scores screen. Subclasses supply a description string resource and can switch to the duels
 * scores screen by overriding isDuelsMode.
 */
package com.obbevel.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.activity.base.ScoresDuelsTab;
import com.obbevel.common.activity.base.ScoresTotalTab;
import com.obbevel.common.storage.GameStorage;

public abstract class ObbevelBaseActivity extends Activity implements GameHost {
    protected GameStorage gameStorage;

    @SuppressLint("NewApi")
    public Drawable loadDrawable(int resourceId) {
        // From Lollipop on, getDrawable takes the theme so that themed attributes resolve, while
        // older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(resourceId, getTheme());
        } else {
            return getResources().getDrawable(resourceId);
        }
    }

    @Override
    public void openScores(String tab, boolean forResult) {
        // gameStorage is not assigned in this class, so a subclass must set it before openScores
        // is called.
        gameStorage.setScoreTab(tab);

        Bundle bundle = new Bundle();
        bundle.putString("gameName", DataProvider.getInstance().getPackageName());
        // A description resource id of 0 means there is none, and the descMain extra is then left
        // out.
        if (getDescriptionResId() != 0) {
            bundle.putString("descMain", getResources().getString(getDescriptionResId()));
        }

        Intent intent;
        if (!isDuelsMode()) {
            intent = new Intent(getBaseContext(), ScoresTotalTab.class);
        } else {
            intent = new Intent(getBaseContext(), ScoresDuelsTab.class);
        }
        intent.putExtras(bundle);

        if (forResult) {
            // With forResult the scores screen is started with request code 2, so its result
            // arrives in onActivityResult under that code.
            startActivityForResult(intent, 2);
        } else {
            startActivity(intent);
        }
    }

    protected boolean isDuelsMode() {
        return false;
    }

    protected abstract int getDescriptionResId();
}
