/*
 * Renders episode-number tiles for an FSCycleScrollView through the CycleScrollAdapter hooks.
 * getView inflates a new tile and bindView restyles a recycled one, both with the same rules. The
 * selected tile is found by comparing the episode's index in the list with the base class's
 * mCurrentPosition. The selected tile gets the selected background and white text; every other
 * tile gets the unselected background and the other text color.
 */
package com.obrilor.baby.pad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.baby.pad.R;
import com.obrilor.baby.pad.widget.FSCycleScrollView;
import com.obrilor.video.entity.FSMediaEpisodeEntity;
import com.obrilor.video.logger.FSLogcat;

import java.util.List;

public class EpisodeAdapter extends CycleScrollAdapter<FSMediaEpisodeEntity.Episode> {
    public EpisodeAdapter(List<FSMediaEpisodeEntity.Episode> list,
                          final FSCycleScrollView<FSMediaEpisodeEntity.Episode> cycleScrollView, Context context) {
        super(list, cycleScrollView, context);
    }

    @Override
    public View getView(FSMediaEpisodeEntity.Episode episode) {
        // Inflates with no parent, so the layout root's layout attributes are not applied until
        // the container adds the view.
        View convertView = View.inflate(mContext, R.layout.episode_item_view, null);
        ImageView backgroundImageView = (ImageView) convertView.findViewById(R.id.episode_background);
        TextView episodeNumTextView = (TextView) convertView.findViewById(R.id.episode_num);
        // indexOf matches by equals and returns the first match, so two equal episodes both take
        // the first one's index, and an episode not in the list gets -1.
        int position = list.indexOf(episode);
        FSLogcat.i("EpisodeAdapter", "position is-->"+position);
        if (episode != null) {
            //设置内容的背景和文字颜色区分选中与未选中
            if(position == mCurrentPosition){
                backgroundImageView.setBackgroundResource(R.drawable.mp_selected);
                episodeNumTextView.setTextColor(Color.WHITE);
            }else{
                backgroundImageView.setBackgroundResource(R.drawable.mp_unselected);
                episodeNumTextView.setTextColor(Color.parseColor("#FF774500"));
            }
            episodeNumTextView.setText(episode.getNum());
        }
        return convertView;
    }

    @Override
    public void bindView(View child, FSMediaEpisodeEntity.Episode episode) {
        ImageView backgroundImageView = (ImageView) child.findViewById(R.id.episode_background);
        TextView episodeNumTextView = (TextView) child.findViewById(R.id.episode_num);
        int position = list.indexOf(episode);
        // A null episode skips all styling, so a recycled tile keeps the look and number it had
        // before.
        if (episode != null) {
            //设置内容的背景和文字颜色区分选中与未选中
            if(position == mCurrentPosition){
                backgroundImageView.setBackgroundResource(R.drawable.mp_selected);
                episodeNumTextView.setTextColor(Color.WHITE);
            }else{
                backgroundImageView.setBackgroundResource(R.drawable.mp_unselected);
                episodeNumTextView.setTextColor(Color.parseColor("#FF774500"));
            }
            episodeNumTextView.setText(episode.getNum());
        }
    }

    static class ViewHolder {
        ImageView backgroundImageView;
        TextView episodeNumTextView;
    }


}
