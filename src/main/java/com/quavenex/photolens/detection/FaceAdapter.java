/*
 * Shows each detected face as a row with its cropped thumbnail and its smile score as a
 * percentage. Each holder inflates the faceitem_cover layout, and binding fills it from the
 * FaceItem at that position.
 */
package com.quavenex.photolens.detection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenex.photolens.R;

import java.text.DecimalFormat;
import java.util.List;

public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceViewHolder> {

    /**
     * The caller's list itself is held rather than a copy, so the row count follows that list.
     */
    private List<FaceItem> faceItems;

    public FaceAdapter(List<FaceItem> items) {
        faceItems = items;
    }

    @Override
    public int getItemCount() {
        return faceItems.size();
    }

    @Override
    public FaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.faceitem_cover, viewGroup, false);
        return new FaceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FaceViewHolder faceViewHolder, int i) {
        FaceItem item = faceItems.get(i);
        // One decimal place with at least one integer digit: a score of 0.8734 shows as "Smile :
        // 87.3%", and 0.05 shows as "5.0%".
        final DecimalFormat d = new DecimalFormat("#0.0");
        faceViewHolder.thumbnail.setImageBitmap(item.getBitmap());
        faceViewHolder.features.setText("Smile : " + d.format(item.getScore() * 100) + "%");
    }

    public class FaceViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView features;

        public FaceViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so binding only sets their contents.
            thumbnail = itemView.findViewById(R.id.face_thumbnail);
            features = itemView.findViewById(R.id.face_features);
        }
    }
}
