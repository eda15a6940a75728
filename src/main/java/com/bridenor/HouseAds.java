package com.bridenor;

import android.view.View;
import android.widget.RelativeLayout;

import com.bradavex.helper.UlazniPodaci;
import com.musicapps.music.MainActivity;
import com.musicapps.music.R;

import java.util.ArrayList;

/**
 * The app's own promotion, shown at a native ad's position while no native ad is loaded there:
 * one item for each native-ad position, whose tap opens the maker's store page.
 */
public class HouseAds {

    private final MainActivity roditelj;
    private final ArrayList<HouseAdItem> items = new ArrayList<>();

    public HouseAds(MainActivity roditelj) {
        this.roditelj = roditelj;
        for (NativeAdInitializer nativeAdInitializer : UlazniPodaci.ADMOB_NATIVE_ADVANCED_ADS)
            items.add(new HouseAdItem(nativeAdInitializer.getPositionInList()));
    }

    /** Null when there is no house ad for that position. */
    public HouseAdItem ReturnHouseAdItemForPosition(int position) {
        for (HouseAdItem item : items)
            if (item.position == position)
                return item;
        return null;
    }

    public class HouseAdItem {
        private final int position;
        private final RelativeLayout houseAdCustomView;
        private boolean populated = false;

        HouseAdItem(int position) {
            this.position = position;
            houseAdCustomView = new RelativeLayout(roditelj);
        }

        public View getHouseAdCustomView() {
            return houseAdCustomView;
        }

        /** The first call fills the view from the house_ad layout. */
        public void IfNotPopulatedPopulateCustomView() {
            if (populated)
                return;
            populated = true;
            roditelj.getLayoutInflater().inflate(R.layout.house_ad, houseAdCustomView, true);
            houseAdCustomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roditelj.moreApps();
                }
            });
        }
    }
}
