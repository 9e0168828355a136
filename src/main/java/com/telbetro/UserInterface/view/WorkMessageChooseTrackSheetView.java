/*
 * Bottom sheet that lists every track in the current project's track database, with a toggle on
 * each row, and sends the chosen tracks to a listener as JSON. The constructor inflates the layout
 * and binds the views, then fills one list of TrackItem objects that the adapter shares. Row
 * clicks flip the flags on those same objects, and sendSharedTrack reads them later. The expanded
 * and collapsed heights are equal and expansion is disabled, so the sheet stays at a single fixed
 * height.
 */
package com.telbetro.UserInterface.view;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.TrackInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.TrackItem;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class WorkMessageChooseTrackSheetView extends MyBottomSheetView {
    /**
     * Callbacks to the host: sendSharedTrack receives the JSON text of the chosen tracks, and
     * close is forwarded when the sheet closes.
     */
    public interface WorkMessageChooseTrackListener {
         void sendSharedTrack(String content);
         void close();
    }

    private WorkMessageChooseTrackListener listener;

    @BindView(R.id.track_list_view)
    RecyclerView trackListView;
    private ChooseTrackAdapter chooseTrackAdapter;

    /**
     * Backing list shared with chooseTrackAdapter; the adapter's click handler changes choose on
     * these items in place.
     */
    private List<TrackItem> trackItems;

    public WorkMessageChooseTrackSheetView(BaseActivity activity, WorkMessageChooseTrackListener listener) {
        super(activity);
        this.listener = listener;
        initUI();
    }

    private void initUI() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_work_message_choose_track, this);
        // Binding must happen before initChooseTrack, which uses trackListView.
        ButterKnife.bind(view);
        initChooseTrack();
    }

    @Override
    protected int getExpandSize() {
        // Matches getCollapseSize, and canExpand returns false, so the sheet keeps one 204dp
        // height.
        return MyApplication.dip2px(activity, 204f);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 204f);
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected void close() {
        if (listener != null)
            listener.close();
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 50);
    }

    @OnClick(R.id.send_text)
    public void sendSharedTrack() {
        List<TrackItem> tmp = new ArrayList<>();
        for (TrackItem item : trackItems) {
            if (item.choose) {
                tmp.add(item);
            }
        }
        if (tmp.size() == 0) {
            ToastUtil.getInstance()._short(activity, "请选择至少一个轨迹");
        }
        else if (tmp.size() > 500) {
            ToastUtil.getInstance()._short(activity, "请选择不超过500条轨迹");
        }
        else {
            // With no listener the selection is dropped without notice.
            if (listener != null)
                listener.sendSharedTrack(JSON.toJSONString(tmp));
        }
    }

    /**
     * Rebuilds trackItems from the database. It clears the list rather than replacing it, so an
     * existing reference to the list stays valid.
     */
    private void initChooseTrack() {
        if (trackItems == null)
            trackItems = new ArrayList<>();
        trackItems.clear();

        List<TrackInfo> tracks = ProjectManager.getCurrentProject().getTrackDatabase().queryAllTrack();
        for (TrackInfo info : tracks) {
            // Each TrackInfo becomes a TrackItem with choose set to false, so every row starts
            // unchecked.
            TrackItem item = new TrackItem(info.id, info.name, info.start_time, info.stop_time, info.length, info.geometry, info.description, false);
            trackItems.add(item);
        }

        chooseTrackAdapter = new ChooseTrackAdapter(trackItems);
        trackListView.setLayoutManager(new LinearLayoutManager(activity));
        trackListView.setAdapter(chooseTrackAdapter);
    }

    class ChooseTrackAdapter extends BaseQuickAdapter<TrackItem, BaseViewHolder> {

        public ChooseTrackAdapter(@Nullable List<TrackItem> data) {
            super(R.layout.item_track_choose, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, TrackItem item) {
            holder.setText(R.id.name_text, item.name);

            // The row's second line is the duration and the distance joined by "/".
            String timeStr = DateTool.getTimeInterval(item.startTime, item.stopTime);
            String distanceStr = StringTool.getDistanceString(item.length);

            holder.setText(R.id.info_text, timeStr + "/" + distanceStr);

            if (item.choose) {
                holder.setImageResource(R.id.check_img, R.mipmap.icon_check_round);
            }
            else {
                holder.setImageResource(R.id.check_img, R.mipmap.icon_uncheck_round);
            }

            // Toggles the item's own flag and redraws only this row, which runs convert again to
            // swap the check icon; each bind sets a new listener on the row.
            holder.itemView.setOnClickListener(v -> {
                item.choose = !item.choose;
                notifyItemChanged(holder.getLayoutPosition());
            });
        }
    }
}
