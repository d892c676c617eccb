/*
 * Weather picker grid that keeps one highlighted item and reports choices as EventSelectWeather
 * with the item and its position. The setters return the adapter so they can be chained, and
 * buildItem rebinds every row so that new data, type or preselection takes effect. Binding the
 * preselected row highlights it and announces it, and a tap highlights the tapped row and stores
 * its position. The type chooses between a larger cell sized to fit three per row and a smaller
 * cell sized to fit about 4.3 per row.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.WeatherOptionBean;
import com.landerex.moodiary.event.EventEmpty;
import com.landerex.moodiary.event.EventSelectWeather;
import com.landerex.moodiary.util.EventBusUtil;
import com.landerex.moodiary.util.ImageLoader;
import com.landerex.moodiary.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Weather picker. It is registered on the default EventBus until it is detached or its screen is
 * destroyed, and it posts EventSelectWeather whenever an item is selected.
 */
public class AdapterWeather extends RecyclerView.Adapter<AdapterWeather.WeatherViewHolder>{

    private Context context;
    private List<WeatherOptionBean> weatherList = new ArrayList<>();
    /**
     * Row view of the currently highlighted item, kept so that setAllCheckClear can unhighlight
     * it; it stays null until a row is bound as checked or tapped.
     */
    private View lastCheckItem;
    /**
     * -1 means no preselection; any other value is the position to highlight on the next bind.
     */
    private int checkItemPosition = -1;
    private int type = Constant.Defination.WEATHER_LIST_ADD;

    public AdapterWeather(Context context){
        this.context = context;
        // Registering here pairs with the unregister in onDetachedFromRecyclerView, or with the
        // one below when the screen is destroyed.
        EventBus.getDefault().register(this);
        EventBusUtil.unregisterOnDestroy(context, this);
    }


    /**
     * Replaces the list reference without notifying; call buildItem afterward for the change to
     * show.
     */
    public AdapterWeather setDataList(List<WeatherOptionBean> weatherList){
        this.weatherList = weatherList;
        return this;
    }
    /**
     * Unhighlights the previous row before storing the new position, which only shows once
     * buildItem rebinds.
     */
    public AdapterWeather setCheckItem(int checkItemPosition){
        setAllCheckClear();
        this.checkItemPosition = checkItemPosition;
        return this;
    }
    public AdapterWeather setType(int type){
        this.type = type;
        return this;
    }
    public void buildItem(){
        notifyDataSetChanged();
    }

    @Override
    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new WeatherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weather,parent,false));
    }

    @Override
    public void onBindViewHolder(WeatherViewHolder holder,final int position) {
        // Because this runs on every bind of the checked row, the selection event is posted again
        // whenever that row is rebound, for example after buildItem or when it scrolls back into
        // view.
        if (checkItemPosition!=-1&&position==checkItemPosition){
            EventBus.getDefault().post(new EventSelectWeather(weatherList.get(position),position));
            holder.rlAll.setSelected(true);
            lastCheckItem = holder.rlAll;
        }else {
            holder.rlAll.setSelected(false);
        }
        if (type==Constant.Defination.WEATHER_LIST_ADD){
            holder.ivWeather.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.x80);
            holder.ivWeather.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.x80);
            // Cells are square: width and height are the screen width minus the x50 dimension,
            // divided by 3. For a 1080 px screen and a 60 px x50, that gives (1080-60)/3 = 340 px.
            holder.rlAll.getLayoutParams().width = (int) ((MyApplication.getScreenWidth()-context.getResources().getDimension(R.dimen.x50))/3.0f);
            holder.rlAll.getLayoutParams().height = (int) ((MyApplication.getScreenWidth()-context.getResources().getDimension(R.dimen.x50))/3.0f);
        }else {
            holder.ivWeather.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.x50);
            holder.ivWeather.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.x50);
            // Same formula divided by 4.3, so with the same numbers each cell is about 237 px and
            // a little over four fit per row.
            holder.rlAll.getLayoutParams().width = (int) ((MyApplication.getScreenWidth()-context.getResources().getDimension(R.dimen.x50))/4.3);
            holder.rlAll.getLayoutParams().height = (int) ((MyApplication.getScreenWidth()-context.getResources().getDimension(R.dimen.x50))/4.3);
        }

        ImageLoader.load(SystemUtil.getDrawableResourceIdByName(weatherList.get(position).getResName()),holder.ivWeather);
        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this holder was bound, so the event carries
                // the item the holder showed at that time.
                EventBus.getDefault().post(new EventSelectWeather(weatherList.get(position),position));
                lastCheckItem = holder.rlAll;
                holder.rlAll.setSelected(true);
                checkItemPosition = position;
            }
        });
    }

    @Subscribe
    public void onEvent(EventEmpty event){

    }

    @Override
    public int getItemCount() {
        return weatherList.size();
    }

    /**
     * Only the last highlighted row is cleared; if nothing has been highlighted yet, this does
     * nothing.
     */
    public void setAllCheckClear(){
        if (lastCheckItem!=null)
            lastCheckItem.setSelected(false);
    }

    public class WeatherViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlAll;
        private ImageView ivWeather;
        public WeatherViewHolder(View itemView) {
            super(itemView);
            rlAll = itemView.findViewById(R.id.rlAll);
            ivWeather = itemView.findViewById(R.id.ivWeather);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }
}
