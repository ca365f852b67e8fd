/*
 * Lists print records in a RecyclerView, each row wrapped in a LeftSlideView that reveals a delete
 * menu when swiped left. Binding shows a thumbnail: an image, or the first file of a directory,
 * for type 1, and a file-type icon for type 2. Binding also sets name and time texts and a reprint
 * button that reports the position to the listener. Deleting removes the record from the database
 * and from both lists. It deletes the files on disk only when no other record in dbBeans shares
 * the same paths. It messages the handler when the list becomes empty.
 */
package com.huawei.cv81.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.cv81.R;
import com.huawei.cv81.bean.local.PrintRecordFileEntity;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.SQLiteUtils;
import com.huawei.cv81.utils.ViewClickUtils;
import com.huawei.cv81.view.slideview.LeftSlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示打印记录
 */
public class PrintRecordAdapter extends RecyclerView.Adapter<PrintRecordAdapter.MyHodler>{
    private static final String TAG = "PrintRecordAdapter";
    private Context context;
    private List<PrintRecordFileEntity> beans;
    /**
     * The full record list used to count records sharing a path. It is set only through setData,
     * which must run before any delete.
     */
    private List<PrintRecordFileEntity> dbBeans;

    /**
     * Handed to every LeftSlideView row.
     */
    private RecyclerView recyclerView;

    //用于左滑删除
    private LeftSlideView mLeftSlideView;

    private OnItemClickListener listener;

    /**
     * Receives message 0 when the last record is deleted.
     */
    private Handler handler;

    public PrintRecordAdapter(Context context, List<PrintRecordFileEntity> beans, RecyclerView recyclerView, Handler handler) {
        this.context = context;
        this.beans = beans;
        this.recyclerView = recyclerView;
        this.handler = handler;
    }

    public void setData(List<PrintRecordFileEntity> list, List<PrintRecordFileEntity> dbBeans) {
        this.beans = list;
        this.dbBeans = dbBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because LeftSlideView hosts both views.
        View contentView = inflater.inflate(R.layout.item_print_record, null);
        View menuView = inflater.inflate(R.layout.item_print_record_garbage, null);
        LeftSlideView leftSlideView = new LeftSlideView(context);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Rows bound with empty paths carry a null tag, so a tap on them does nothing.
                if (tag instanceof PrintRecordFileEntity) {
                    List<PrintRecordFileEntity> delList = new ArrayList<>();//删除列表
                    boolean besingle = true; //判断是否 单例
                    int beSingleCount = 0;
                    // The loop stops at the second match. Two records with the same paths give a
                    // count of 2, so besingle becomes false and the shared folder is kept for the
                    // other record.
                    for (PrintRecordFileEntity dbbean : dbBeans) {
                        if (((PrintRecordFileEntity) tag).getPaths().equals(dbbean.getPaths())) {
                            beSingleCount ++;
                            if (beSingleCount > 1) {
                                besingle = false;
                                break;
                            }
                        }
                    }

                    // Collects every listed record with the tag's ID, and deletes its folder only
                    // when its path is unshared.
                    for (PrintRecordFileEntity printRecordFileEntity : beans) {
                        if (((PrintRecordFileEntity) tag).getId().equals(printRecordFileEntity.getId())) {
                            delList.add(printRecordFileEntity);
                            if (besingle) {
                                FileUtils.deleteFolder(printRecordFileEntity.getPaths());  //删除文件
                            }
                        }
                    }

                    // Every matched record is deleted from the database, but only the first match
                    // is removed from the two lists below.
                    SQLiteUtils.getInstance().deleteSomeRecord(delList); // 删除指定的数据
                    // Notifies before removing, while indexOf can still find the entity; once it
                    // is removed, indexOf would return -1.
                    notifyItemRemoved(beans.indexOf(delList.get(0)));
                    notifyItemRangeChanged(beans.indexOf(delList.get(0)), beans.size()); //改变删除后到尾部内容的位置

                    beans.remove(delList.get(0));
                    dbBeans.remove(delList.get(0));

                    if (beans.size() == 0) {
                        handler.sendEmptyMessage(0);//如果没有打印记录 显示无打印记录图片
                    }
                }
            }
        });
        //添加子view
        leftSlideView.addContentView(contentView);
        leftSlideView.addMenuView(menuView);
        leftSlideView.setRecyclerView(recyclerView);
        //设置侧滑监听
        leftSlideView.setStatusChangeLister(new LeftSlideView.OnDelViewStatusChangeLister() {
            @Override
            public void onStatusChange(boolean isOpen) {
                if (isOpen){
                    // Remembers the row most recently swiped open.
                    mLeftSlideView = leftSlideView;
                }
            }
        });

        return new MyHodler(leftSlideView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHodler hodler, int position) {
        // An entry with empty paths skips the image and reprint binding. Its texts and delete tag
        // are cleared, and the divider is updated.
        if (!TextUtils.isEmpty(beans.get(position).getPaths())) {
            // The path may be a single file or a directory. For a directory, the first entry
            // returned by FileUtils.orderByDate is loaded, and nothing is loaded if it is empty.
            if (beans.get(position).getType() == 1) {
                String path = beans.get(position).getPaths();
                if (!FileUtils.isDirectory(path)) {
                    Glide.with(context).load(path).centerCrop().into(hodler.image);
                } else {
                    List<String> filePaths = FileUtils.orderByDate(path);
                    if (filePaths !=null && filePaths.size() > 0) {
                        Glide.with(context).load(filePaths.get(0)).centerCrop().into(hodler.image);
                    }
                }

            } else if (beans.get(position).getType() == 2) {
                // Substring checks run in order, so a "pptx" suffix matches the "ppt" check and
                // "docx" matches "doc"; a suffix of "xls" falls through to the generic icon.
                String suffix = FileUtils.getMformatType(beans.get(position).getPaths());
                if (suffix.contains("pdf")) {
                    hodler.image.setImageResource(R.mipmap.icon_pdf_file);
                } else if (suffix.contains("ppt") || suffix.contains("pptx")) {
                    hodler.image.setImageResource(R.mipmap.icon_ppt);
                } else if (suffix.contains("doc") || suffix.contains("docx")) {
                    hodler.image.setImageResource(R.mipmap.icon_doc);
                } else if (suffix.contains("xlsx")) {
                    hodler.image.setImageResource(R.mipmap.icon_xlsx);
                } else {
                    hodler.image.setImageResource(R.mipmap.icon_other);
                }

            }
            hodler.tvName.setText(beans.get(position).getName());
            // The bound entity is stored as a tag for the delete handler to read.
            hodler.imGarbageBox.setTag(beans.get(position));
            hodler.tvTime.setText(FileUtils.getTime(beans.get(position).getTime()));
            hodler.tvRePrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-click guard is keyed on the reprint layout's ID. The listener
                    // must be set before a click, and it receives the position from bind time.
                    if (!ViewClickUtils.isFastDoubleClick(R.id.layout_reprint)) {
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            hodler.tvName.setText("");
            hodler.tvTime.setText("");
            hodler.imGarbageBox.setTag(null);
            hodler.tvRePrint.setOnClickListener(null);
        }
        // The divider is hidden only on the last row.
        if (beans.size() - 1 == position) {
            hodler.line.setVisibility(View.GONE);
        } else {
            hodler.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return beans != null ? beans.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The views are found inside the LeftSlideView, which contains the inflated content and menu
     * views.
     */
    class MyHodler extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tvName;
        TextView tvTime;
        LinearLayout tvRePrint;
        View line;
        LinearLayout imGarbageBox;
        public MyHodler(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRePrint = itemView.findViewById(R.id.layout_reprint);
            line = itemView.findViewById(R.id.view_record_line);
            imGarbageBox = itemView.findViewById(R.id.garbage_box_layout);

        }
    }
}
