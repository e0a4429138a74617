/*
 * Stand-in for the CoverFlow library (me.crosswall.lib:coverflow), which no registry here serves:
 * a small working replacement with only the members the app calls. It sets the pager's page
 * margin and a page transformer that scales, spaces and turns the pages beside the current one.
 */
package me.crosswall.lib.coverflow;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverFlow {

    private final float scale;
    private final float spaceSize;
    private final float rotationY;

    private CoverFlow(Builder builder) {
        this.scale = builder.scale;
        this.spaceSize = builder.spaceSize;
        this.rotationY = builder.rotationY;
        builder.viewPager.setPageMargin(builder.pagerMargin);
        builder.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            // position is 0 for the current page, -1 and 1 for its neighbours.
            @Override
            public void transformPage(View page, float position) {
                float offset = Math.max(-1f, Math.min(1f, position));
                float pageScale = 1f - scale * Math.abs(offset);
                page.setScaleX(pageScale);
                page.setScaleY(pageScale);
                page.setTranslationX(-spaceSize * offset);
                page.setRotationY(-rotationY * offset);
            }
        });
    }

    public static class Builder {
        private ViewPager viewPager;
        private int pagerMargin;
        private float scale;
        private float spaceSize;
        private float rotationY;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder pagerMargin(int pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
