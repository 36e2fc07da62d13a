/*
 * Five-page onboarding pager filled by TutorialPagerAdapter, with a circle indicator showing the
 * current page. A Skip button is visible until the last page is selected, when it is swapped for a
 * Done button and pager focus is redirected to it. Either button sends its own tracker event,
 * stores the tutorial as done so the splash routing goes straight to the main screen next time,
 * shows a loading view and leaves through startMainAndFinish. The launching intent can use an
 * extra to stop the main screen from being started on exit.
 */
package com.nornetec.flamenco.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.BaseActivity;
import com.nornetec.flamenco.util.FViews;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flm_activity_tutorial);
        ViewPager viewPager = findViewById(R.id.flm_pager_tutorial);
        CircleIndicator circleIndicator = findViewById(R.id.flm_circle_indicator);
        final PagerAdapter adapter = new TutorialPagerAdapter(this);
        viewPager.setAdapter(adapter);
        circleIndicator.setViewPager(viewPager);
        final View btSkip = findViewById(R.id.flm_bt_tutorial_skip);
        final View btDone = findViewById(R.id.flm_bt_tutorial_done);
        // Pager focus in every direction leads to the Skip button, so key or remote navigation can
        // leave the pager; onPageSelected retargets all four to Done on the last page.
        viewPager.setNextFocusDownId(R.id.flm_bt_tutorial_skip);
        viewPager.setNextFocusUpId(R.id.flm_bt_tutorial_skip);
        viewPager.setNextFocusLeftId(R.id.flm_bt_tutorial_skip);
        viewPager.setNextFocusRightId(R.id.flm_bt_tutorial_skip);
        // Initial state: only Skip is visible, and Done stays hidden until the last page is
        // selected.
        FViews.show(btSkip);
        FViews.hide(btDone);
        // Skip and Done differ only in the tracker event they send; both persist the done flag
        // before leaving, so the splash screens route past the tutorial afterwards.
        btSkip.setOnClickListener(view -> {
            Flamenco.systemCtrl().getEventTracker().onTutorialSkip();
            PrefsUtils.setTutorialDone(true);
            // Hiding the pager, the indicator and both buttons before showing the loading view
            // leaves nothing to press a second time while the next screen starts.
            FViews.hide(viewPager, btDone, btSkip, circleIndicator);
            FViews.show(findViewById(R.id.flm_v_loading));
            startMainAndFinish();
        });
        btDone.setOnClickListener(view -> {
            Flamenco.systemCtrl().getEventTracker().onTutorialComplete();
            PrefsUtils.setTutorialDone(true);
            FViews.hide(viewPager, btDone, btSkip, circleIndicator);
            FViews.show(findViewById(R.id.flm_v_loading));
            startMainAndFinish();
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With getCount() returning 5, this matches position 4, the final page.
                if (position == adapter.getCount() - 1) {
                    viewPager.setNextFocusDownId(R.id.flm_bt_tutorial_done);
                    viewPager.setNextFocusUpId(R.id.flm_bt_tutorial_done);
                    viewPager.setNextFocusLeftId(R.id.flm_bt_tutorial_done);
                    viewPager.setNextFocusRightId(R.id.flm_bt_tutorial_done);
                    FViews.hide(btSkip);
                    FViews.show(btDone);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void startMainAndFinish() {
        Intent intent = getIntent();
        // The extra defaults to false, so a normal launch opens the main activity; when it is true
        // the tutorial only finishes.
        boolean silent = intent.getBooleanExtra("com.nornetec.android.TUTORIAL_END_SILENTLY", false);
        if (!silent) {
            startActivity(new Intent(this, Flamenco.systemCtrl().getMainActivityClass()));
        }
        finish();
    }

    /**
     * Builds every page from one layout, filling its image, title and description by position;
     * each of the three lookups covers positions 0 to 4 to match getCount().
     */
    public class TutorialPagerAdapter extends PagerAdapter {
        private Context mContext;

        public TutorialPagerAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added explicitly, because a PagerAdapter
            // must add the page view to the container itself.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.flm_layout_tutorial_page, container, false);
            initTutorialPage(layout, position);
            container.addView(layout);
            // The view itself is the page key: isViewFromObject compares it by identity, and
            // destroyItem casts it back to a View to remove it.
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return mContext.getString(R.string.flm_tutorial_welcome);
                case 1:
                    return mContext.getString(R.string.flm_menu_label_app);
                case 2:
                    return mContext.getString(R.string.flm_menu_label_results);
                case 3:
                    return mContext.getString(R.string.flm_menu_label_my_device);
                case 4:
                    return mContext.getString(R.string.flm_menu_label_compare);
                // Positions outside 0 to 4 give an empty title; getCount() keeps the pager inside
                // that range.
                default:
                    return "";
            }
        }

        public CharSequence getPageDescription(int position) {
            switch (position) {
                case 0:
                    return mContext.getString(R.string.flm_tutorial_description_page_1);
                case 1:
                    return mContext.getString(R.string.flm_tutorial_description_page_2);
                case 2:
                    return mContext.getString(R.string.flm_tutorial_description_page_3);
                case 3:
                    return mContext.getString(R.string.flm_tutorial_description_page_4);
                case 4:
                    return mContext.getString(R.string.flm_tutorial_description_page_5);
                default:
                    return "";
            }
        }

        @DrawableRes
        public int getPageImage(int position) {
            switch (position) {
                case 0:
                    return R.drawable.flm_splash_logo;
                case 1:
                    return R.drawable.ic_logo;
                case 2:
                    return R.drawable.ic_history;
                case 3:
                    return R.drawable.ic_device;
                case 4:
                    return R.drawable.ic_compare_black_24px;
                default:
                    // 0 is not a valid drawable resource id; the pager never asks for such a
                    // position while getCount() is 5.
                    return 0;
            }
        }

        private void initTutorialPage(ViewGroup layout, int position) {
            ImageView imageView = layout.findViewById(R.id.flm_iv_tutorial_image);
            imageView.setImageResource(getPageImage(position));
            TextView title = layout.findViewById(R.id.flm_tv_tutorial_title);
            title.setText(getPageTitle(position));
            TextView description = layout.findViewById(R.id.flm_tv_tutorial_description);
            description.setText(getPageDescription(position));
        }

        @Override
        public int getCount() {
            // Fixed at 5, matching the cases in getPageTitle, getPageDescription and getPageImage,
            // so adding a page means extending all four methods.
            return 5;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }
}
