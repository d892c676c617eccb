/*
 * Lets the user reorder, add, edit and delete mood options in a three-column grid whose first cell
 * is an add header. initData turns the moods from MoodDaoPresenter.getMoodList into Subject items
 * in datas, keeping each mood's value, and the adapter renders that list. Dragging shifts datas
 * with header-adjusted indices, replies from ActivityAddMood add or edit items, and both then call
 * updataAction, which empties the mood table and writes datas back in list order with values and
 * user-added flags. Deletes go straight to the DAO by key.
 */
package com.landerex.moodiary.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.DaoManager;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.db.bean.Subject;
import com.landerex.moodiary.gen.MoodOptionBeanDao;
import com.landerex.moodiary.presenter.BasePresenter;
import com.landerex.moodiary.util.StringUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.view.BaseView;
import com.landerex.moodiary.view.activity.base.BaseMvpActivity;
import com.landerex.moodiary.view.adapter.MyAdapter;
import com.landerex.moodiary.view.viewutil.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityEditMood extends BaseMvpActivity {

    private TextView tvNormalTitle;
    private ImageView ivBack;

    private TextView mTvContent;

    private MyAdapter myAdapter;
    private RecyclerView mRecyclerView;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * The one list shown by the grid and rewritten to the table; the adapter, click callbacks and
     * drag callback all change it in place.
     */
    private List<Subject> datas = new ArrayList<>();

    /**
     * Opens this screen with no extras; the instance overload of the same name opens
     * ActivityAddMood for a result.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ActivityEditMood.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_edit_mood;
    }

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        ivBack = findViewById(R.id.ivBack);
        mTvContent = findViewById(R.id.tv_content);
        mRecyclerView = findViewById(R.id.recyclerView);

        tvNormalTitle.setText(R.string.diary_add_mood);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        initData();
        initView();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter or view is supplied; this screen works on the DAO directly.
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }

    private void initData() {
        List<MoodOptionBean> dataBeans = MoodDaoPresenter.getInstance().getMoodList();
        for (int i = 0; i < dataBeans.size(); i++) {
            // A resName with no matching drawable gives image id 0 from getIdentifier rather than
            // an exception.
            int imgId = getResources().getIdentifier(dataBeans.get(i).getResName(), "drawable", getPackageName());
            // Unlike behaviors, each mood keeps its stored value, which updataAction writes back
            // unchanged.
            datas.add(new Subject(dataBeans.get(i).getId(), dataBeans.get(i).getMoodName(), imgId, dataBeans.get(i).getResName(), StringUtil.isAddType(dataBeans.get(i).getAddType()),dataBeans.get(i).getValue()));
        }
    }

    private void initView() {

        mTvContent.setText(R.string.diary_add_mood_0);

        // getMovementFlags checks for this GridLayoutManager to allow drags in all four
        // directions.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        //为每个Item设置监听事件
        myAdapter = new MyAdapter(datas, this, new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only user-added items open the editor in mode 2 with their position, title and
                // resource name; built-in moods only get a toast.
                if (datas.get(position).getType()){
                    //编辑模式
                    actionStart(ActivityEditMood.this, 2,position,datas.get(position).getTitle(),datas.get(position).getResName());
                }else {
                    ToastUtils.showLong("暂不支持修改内置心情");
                }
            }

            @Override
            public void onAddClick() {
                // Logs a page event through UMUtil, then opens the editor in add mode (type 1)
                // with no index, title or resource.
                UMUtil.getInstance(MyApplication.getContext()).pageAction("TJXQ_Page", "进入");
                actionStart(ActivityEditMood.this, 1,0,null,null);
            }

            @Override
            public void onItemDeleteClick(int position) {
                // Removes the row keyed by suId and the same index from datas, then redraws the
                // whole grid; other rows are not rewritten, so their stored order stays as it was.
                DaoManager.getInstance().getmDaoSession().getMoodOptionBeanDao().deleteByKey(datas.get(position).getSuId());
                datas.remove(position);

                myAdapter.notifyDataSetChanged();
            }
        });
        // The long-press listener reads mItemTouchHelper only when fired, so registering it before
        // that field is assigned below works.
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Position 0 is the add header and never starts a drag; with long-press dragging
                // disabled in the callback, this is the only route into startDrag.
                if (vh.getLayoutPosition() != 0) {
                    //只有非添加按钮才能移动
                    mItemTouchHelper.startDrag(vh);
                }
            }
        });

        //用来拖拽Item
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //首先回调的方法 返回int表示是否监听该方向
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // The grid set in initView takes this branch; other layout managers would allow
                // only vertical drags.
                if (manager instanceof GridLayoutManager) {
                    //控制可拖拽的方向 这里表示全上下左右
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    // Zero swipe flags turn swiping off, leaving drag as the only gesture.
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    //控制可拖拽的方向 这里表示只有上下拖拽
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

            }

            /**
             * 拖拽切换Item的回调
             * @param recyclerView
             * @param viewHolder
             * @param target
             * @return
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //由于Item0是添加数据的所以并不会交换其位置
                if (target.getAdapterPosition() == 0) return false;
                // Subtracting 1 removes the header from adapter positions; because a drop on
                // position 0 returns false above, k stays at 0 or more.
                int j = viewHolder.getAdapterPosition()-1;
                int k = target.getAdapterPosition()-1;
                if (j < k) {
                    // Each call swaps (i, i+1) because ++i is evaluated after i. Example: j = 2, k
                    // = 4 swaps (2,3) then (3,4), so the dragged mood lands at index 4 and the two
                    // it passed move back one place.
                    for (int i = j; i < k; ) {
                        Collections.swap(datas, i, ++i);
                    }
                } else {
                    // Moving backward reverses the walk: j = 4, k = 2 swaps (4,3) then (3,2).
                    for (int i = j; i > k; i--) {
                        Collections.swap(datas, i, i - 1);
                    }
                }
                //更新拖拽Item
                myAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Returning true confirms the move, so ItemTouchHelper continues the drag from the
                // new slot.
                return true;
            }

            /**
             * 滑动Item的回调
             * @param viewHolder
             * @param direction
             */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                viewHolder.getAdapterPosition();
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The IDLE call at drag end skips the tint; clearView then restores the other
                // items.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    //被拖动的Item变色
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#eeffffff"));
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            /**
             * 控制如何恢复
             * @param recyclerView
             * @param viewHolder
             */
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                //恢复其余Item背景颜色
                myAdapter.itemClearViewAction();

                // Writes the new order to the table once, after the dragged item is released, not
                // on every onMove step.
                updataAction();
            }

            @Override
            public boolean isLongPressDragEnabled() {
                //是否支持长按Item在拖动
                return false;
            }
        });

        // The header occupies adapter position 0, which is why every datas index here is one less
        // than its adapter position.
        View headerView = View.inflate(this, R.layout.header_add_view, null);
        myAdapter.setHeaderView(headerView);
        mRecyclerView.setAdapter(myAdapter);
        // Attached after setAdapter, since the callback works through myAdapter.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

    }

    private void updataAction(){
        //按当前顺序重新写入全部心情项目
        MoodOptionBeanDao moodOptionBeanDao = DaoManager.getInstance().getmDaoSession().getMoodOptionBeanDao();
        // Emptying the table first makes the rewritten rows follow datas order exactly.
        moodOptionBeanDao.deleteAll();
        for (int i = 0; i < datas.size(); i++) {
            // Items added through onActivityResult carry value 0, so they are stored with value 0.
            MoodOptionBean moodOptionBean = new MoodOptionBean(datas.get(i).getResName(), datas.get(i).getResName(), datas.get(i).getTitle(), datas.get(i).getValue(), datas.get(i).getType()?"yes":"no");
            moodOptionBeanDao.insertOrReplace(moodOptionBean);
        }
    }

    public void actionStart(Context context, int type, int index, String title,String resName) {
        Intent intent = new Intent(context, ActivityAddMood.class);

        intent.putExtra("type", type);
        // Only edit mode sends extras; the "resName" extra holds the title and "moodRes" the
        // drawable name, and onActivityResult reads them back the same way.
        if (type == 2) {
            intent.putExtra("index", index);
            intent.putExtra("resName", title);
            intent.putExtra("moodRes", resName);

        }
        // Request code 10011 is the one onActivityResult checks for this editor's reply.
        startActivityForResult(intent, 10011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply other than result 10012 for request 10011 leaves datas and the table
        // untouched.
        if (requestCode == 10011 && resultCode == 10012) {
            // Type 1, or a missing type extra, adds a mood; any other type edits the mood at
            // "index".
            int type = data.getIntExtra("type", 1);
            String moodRes = data.getStringExtra("moodRes");
            String resName = data.getStringExtra("resName");

            int img = getResources().getIdentifier(moodRes, "drawable", getPackageName());
            if (type == 1) {
                // The new mood goes to datas index 0, right after the header, marked user-added,
                // with the drawable name as both id and resource name.
                datas.add(0, new Subject(moodRes, resName, img, moodRes,true,0));
            } else {
                // A missing index extra falls back to 0; only id, resource name, title and image
                // are replaced, so the mood's value is kept.
                int index = data.getIntExtra("index", 0);
                datas.get(index).setSuId(moodRes);
                datas.get(index).setResName(moodRes);
                datas.get(index).setTitle(resName);
                datas.get(index).setImg(img);
            }

            myAdapter.itemClearViewAction();

            // Saves the change by rewriting the whole table in the current list order.
            updataAction();

        }
    }

}
