/*
 * Supplies related-media tiles to an FSCycleScrollView through the CycleScrollAdapter hooks.
 * getView inflates relative_media_item and fills it, while bindView refills an existing tile using
 * the same steps. Each tile shows the media's still image through FSImageLoader, plus its name and
 * aword.
 */
package com.obrilor.baby.pad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.baby.pad.R;
import com.obrilor.baby.pad.widget.FSCycleScrollView;
import com.obrilor.baby.pad.widget.FSImageLoader;
import com.obrilor.video.entity.FSBaseEntity;

import java.util.List;

public class RelateMediaAdapter extends CycleScrollAdapter<FSBaseEntity.Media> {

    public RelateMediaAdapter(List<FSBaseEntity.Media> list, final FSCycleScrollView<FSBaseEntity.Media> cycleScrollView, Context context) {
        super(list, cycleScrollView, context);
    }

    @Override
    public View getView(FSBaseEntity.Media media) {
        View convertView = View.inflate(mContext, R.layout.relative_media_item, null);
        ImageView stillImageView = (ImageView) convertView.findViewById(R.id.media_still);
        TextView filmNameTextView = (TextView) convertView.findViewById(R.id.media_name);
        TextView filmAwordTextView = (TextView) convertView.findViewById(R.id.media_aword);
        // A null media returns a freshly inflated tile with no still image or text set.
        if (media != null) {
            String still = media.getStill();
            FSImageLoader.getInstance().displayStill(still, stillImageView, 70);
            filmNameTextView.setText(media.getName());
            filmAwordTextView.setText(media.getAword());
        }
        return convertView;
    }

    @Override
    public void bindView(View child, FSBaseEntity.Media media) {
        ImageView stillImageView = (ImageView) child.findViewById(R.id.media_still);
        TextView filmNameTextView = (TextView) child.findViewById(R.id.media_name);
        TextView filmAwordTextView = (TextView) child.findViewById(R.id.media_aword);
        // For a null media nothing is changed, so the recycled tile keeps showing the previous
        // media's image and text.
        if (media != null) {
            String still = media.getStill();
            FSImageLoader.getInstance().displayStill(still, stillImageView, 70);
            filmNameTextView.setText(media.getName());
            filmAwordTextView.setText(media.getAword());
        }
    }
}
