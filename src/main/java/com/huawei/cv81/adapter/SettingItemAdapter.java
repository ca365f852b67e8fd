/*
 * Binds a list of setting option labels into the rows of a selection dialog list. It marks the row
 * that matches the currently saved value with a select icon and dims rows that cannot be chosen.
 * Which saved value is compared depends on functionType and selectType: for PRINT and COPY, each
 * bind first reads the bean's double-sided flag, then compares the relevant bean field with the
 * row label. Clicks are forwarded to an OnItemClickListener set through setOnItemClickListener,
 * and size rows are filtered again at click time using the isDouble field left by the latest bind.
 * The holder keeps the row's initial icon so that recycled rows can be reset before marking.
 */
package com.huawei.cv81.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cv81.R;
import com.huawei.cv81.bean.local.CopySettingEntity;
import com.huawei.cv81.bean.local.DeviceSetEntity;
import com.huawei.cv81.bean.local.PrintSettingEntity;
import com.huawei.cv81.bean.local.ScanningSettingEntity;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.utils.StringArraysHelper;

import java.util.List;

public class SettingItemAdapter extends RecyclerView.Adapter<SettingItemAdapter.MyHodler> {
    private Context context;
    /**
     * Row labels in display order; the position reported to the listener indexes into this list.
     */
    private List<String> datas;
    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;
    /**
     * Binding reads only the bean that matches functionType; the other three are not read.
     */
    private PrintSettingEntity printBean;
    private ScanningSettingEntity scanBean;
    private CopySettingEntity copyBean;
    private DeviceSetEntity deviceBean;
    /**
     * Together with functionType, this picks which saved value is compared with each row in
     * onBindViewHolder.
     */
    private SettingHelper.SelectType selectType;
    private SettingHelper.Function functionType;

    /**
     * Set during each PRINT or COPY bind from the bean's double-sided flag, and read later by
     * click handlers. SCAN and DEVICE binds leave it unchanged, so it stays false unless a PRINT
     * or COPY bind has run.
     */
    private boolean isDouble;

    public SettingItemAdapter(Context mContext, List<String> datas, PrintSettingEntity printBean, ScanningSettingEntity scanBean,
                              CopySettingEntity copyBean, DeviceSetEntity deviceBean, SettingHelper.SelectType selectType, SettingHelper.Function functionType) {
        this.context = mContext;
        this.datas = datas;
        this.copyBean = copyBean;
        this.printBean = printBean;
        this.scanBean = scanBean;
        this.deviceBean = deviceBean;
        this.selectType = selectType;
        this.functionType = functionType;
    }


    @NonNull
    @Override
    public MyHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout params on the item's XML root are not applied; RecyclerView
        // supplies default ones when the row is added.
        View view = View.inflate(context, R.layout.item_setting_paper, null);
        return new MyHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHodler holder, int position) {
        // The icon, alpha and enabled state are first reset; after that, rows only ever have the
        // select icon set or the row dimmed here.
        holder.image.setImageDrawable(holder.defaultImage);
        holder.layout.setAlpha(1f);
        holder.layout.setEnabled(true);
        holder.tvName.setText(datas.get(position));

        if (functionType == SettingHelper.Function.PRINT) {

            // A double-sided flag of "0" means single-sided; any other string counts as
            // double-sided, which narrows the sizes that can be chosen.
            if (printBean.getDoubleType().equals("0")) {
                isDouble = false;
            } else {
                isDouble = true;
            }

            if (selectType == SettingHelper.SelectType.QUALITY) {
                // Matching is by substring: a row is marked when its label contains the saved
                // value, so a value that is part of several labels marks all of them. For example,
                // a saved "A4" would mark both "A4" and "A4 Plus".
                if (datas.get(position).contains(printBean.getPrintQuality())) {
                    holder.image.setImageResource(R.mipmap.icon_dialog_select);
                }
            } else if (selectType == SettingHelper.SelectType.PAPER_SIZE) {
                if (isDouble) {
                    // In double-sided mode, each row whose label contains neither the A4 label nor
                    // the Letter label is dimmed to 40% opacity and disabled.
                    if (!datas.get(position).contains(context.getResources().getString(R.string.paper_size_A4_ss)) &&
                            !datas.get(position).contains(StringArraysHelper.getLetterString(context))) {
                        holder.layout.setAlpha(0.4f);
                        holder.layout.setEnabled(false);
                    }
                    // The saved size decides which row is marked. If it contains the A4 or the
                    // Letter label, rows containing the saved size are marked. Otherwise the A4
                    // row is marked instead, so a double-sided dialog shows a size that can be
                    // chosen as selected.
                    if (printBean.getPaperSize().contains(context.getResources().getString(R.string.paper_size_A4_ss))) {
                        if (datas.get(position).contains(printBean.getPaperSize())) {
                            holder.image.setImageResource(R.mipmap.icon_dialog_select);
                        }
                    } else if (printBean.getPaperSize().contains(StringArraysHelper.getLetterString(context))) {
                        if (datas.get(position).contains(printBean.getPaperSize())) {
                            holder.image.setImageResource(R.mipmap.icon_dialog_select);
                        }
                    } else {
                        if (datas.get(position).contains(context.getResources().getString(R.string.paper_size_A4_ss))) {
                            holder.image.setImageResource(R.mipmap.icon_dialog_select);
                        }
                    }

                } else {
                    // Single-sided print sizes use exact equality rather than substring matching,
                    // so the saved value must match the whole label.
                    if (datas.get(position).equals(printBean.getPaperSize())) {
                        holder.image.setImageResource(R.mipmap.icon_dialog_select);
                    }
                }

            } else if (selectType == SettingHelper.SelectType.PAPER_TYPE) {
                if (datas.get(position).contains(printBean.getPaperType())) {
                    holder.image.setImageResource(R.mipmap.icon_dialog_select);
                }
            } else if (selectType == SettingHelper.SelectType.PAPER_DIRECTION) {
                if (datas.get(position).contains(printBean.getPaperDirection())) {
                    holder.image.setImageResource(R.mipmap.icon_dialog_select);
                }
            }

        } else if (functionType == SettingHelper.Function.COPY) {


            if (copyBean.getDoubleType().equals("0")) {
                isDouble = false;
            } else {
                isDouble = true;
            }

            if (selectType == SettingHelper.SelectType.QUALITY) {
                if (datas.get(position).contains(copyBean.getCopyQuality())) {
                    holder.image.setImageResource(R.mipmap.icon_dialog_select);
                }
            } else if (selectType == SettingHelper.SelectType.PAPER_SIZE) {
                if (isDouble) {
                    if (!datas.get(position).contains(context.getResources().getString(R.string.paper_size_A4_ss)) &&
                            !datas.get(position).contains(StringArraysHelper.getLetterString(context))) {
                        holder.layout.setAlpha(0.4f);
                        holder.layout.setEnabled(false);
                    } else {
                        // Copy marks only enabled rows and has no A4 fallback, so in double-sided
                        // mode a saved size other than A4 or Letter leaves no row marked.
                        if (datas.get(position).contains(copyBean.getPaperSize())) {
                            holder.image.setImageResource(R.mipmap.icon_dialog_select);
                        }

                    }
                } else {
                    if (datas.get(position).contains(copyBean.getPaperSize())) {
                        holder.image.setImageResource(R.mipmap.icon_dialog_select);
                    }

                }

            } else if (selectType == SettingHelper.SelectType.PAPER_TYPE) {
                if (isDouble) {
                    // Double-sided copies disable every paper type containing the thick-paper
                    // label; the remaining types are marked by substring, as in single-sided mode.
                    if (datas.get(position).contains(context.getResources().getString(R.string.paper_quality_thick))
                    ) {
                        holder.layout.setAlpha(0.4f);
                        holder.layout.setEnabled(false);
                    } else {
                        if (datas.get(position).contains(copyBean.getPaperType())) {
                            holder.image.setImageResource(R.mipmap.icon_dialog_select);
                        }

                    }
                } else {
                    if (datas.get(position).contains(copyBean.getPaperType())) {
                        holder.image.setImageResource(R.mipmap.icon_dialog_select);
                    }
                }

            } else if (selectType == SettingHelper.SelectType.EACH_PAGE) {
                // The saved pages-per-sheet value is turned into a string with + "" and compared
                // exactly; for example, a value of 2 marks only the row labelled "2".
                if (datas.get(position).equals(copyBean.getEachPage() + "")) {
                    holder.image.setImageResource(R.mipmap.icon_dialog_select);
                }
            } else if (selectType == SettingHelper.SelectType.MANUSCRIPT_SIZE) {
                // Manuscript size follows the same A4/Letter restriction and marking rule as copy
                // paper size above.
                if (isDouble) {
                    if (!datas.get(position).contains(context.getResources().getString(R.string.paper_size_A4_ss)) &&
                            !datas.get(position).contains(StringArraysHelper.getLetterString(context))) {
                        holder.layout.setAlpha(0.4f);
                        holder.layout.setEnabled(false);
                    } else {
                        if (datas.get(position).contains(copyBean.getManuscriptSize())) {
                            holder.image.setImageResource(R.mipmap.icon_dialog_select);
                        }

                    }
                } else {
                    if (datas.get(position).contains(copyBean.getManuscriptSize())) {
                        holder.image.setImageResource(R.mipmap.icon_dialog_select);
                    }

                }

            }

        } else if (functionType == SettingHelper.Function.SCAN) {
            if (selectType == SettingHelper.SelectType.QUALITY) {
                if (datas.get(position).contains(scanBean.getQuality())) {
                    holder.image.setImageResource(R.mipmap.icon_dialog_select);
                }
            } else if (selectType == SettingHelper.SelectType.PAPER_SIZE) {
                if (datas.get(position).contains(scanBean.getPaperSize())) {
                    holder.image.setImageResource(R.mipmap.icon_dialog_select);
                }
            } else if (selectType == SettingHelper.SelectType.COlOR) {
                // Scan colour and device room use exact equality, while scan quality and scan size
                // use substring matching.
                if (datas.get(position).equals(scanBean.getColor())) {
                    holder.image.setImageResource(R.mipmap.icon_dialog_select);
                }
            }

        } else if (functionType == SettingHelper.Function.DEVICE) {
            if (selectType == SettingHelper.SelectType.DEVICE_ROOM) {
                if (datas.get(position).equals(deviceBean.getDeviceRoom())) {
                    holder.image.setImageResource(R.mipmap.icon_dialog_select);
                }
            }
        }

        // A new listener is attached at every bind, replacing the one from the holder's previous
        // row. It uses the bind-time position to read the label, but reports getAdapterPosition,
        // which is -1 (NO_POSITION) if the row has been removed.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // In double-sided mode only A4 and Letter sizes are selectable
                    if (selectType == SettingHelper.SelectType.MANUSCRIPT_SIZE ||
                            selectType == SettingHelper.SelectType.PAPER_SIZE) {
                        // isDouble is the adapter field at click time, meaning the value from the
                        // most recent PRINT or COPY bind; it is not stored per row.
                        if (isDouble) {
                            if (datas.get(position).contains(context.getResources().getString(R.string.paper_size_A4_ss)) ||
                                    datas.get(position).contains(StringArraysHelper.getLetterString(context))) {
                                listener.onItemClick(holder.itemView, holder.getAdapterPosition());
                            }
                        } else {
                            listener.onItemClick(holder.itemView, holder.getAdapterPosition());
                        }
                    } else {
                        listener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                }
            }
        });
        // The divider under the last row is hidden; visibility is set both ways because holders
        // are reused at other positions.
        if (datas.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of zero, so no row is bound and datas is never read.
        return datas != null ? datas.size() : 0;
    }

    class MyHodler extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tvName;
        RelativeLayout layout;
        View line;
        Drawable defaultImage;

        public MyHodler(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tvName = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.layout);
            line = itemView.findViewById(R.id.line);
            // Captured once at creation, before any bind changes the icon, so each bind can
            // restore the layout's initial icon on a recycled row.
            defaultImage = image.getDrawable();
        }
    }

    /**
     * Can be called before or after rows are shown, because click handlers read the field when a
     * click happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
