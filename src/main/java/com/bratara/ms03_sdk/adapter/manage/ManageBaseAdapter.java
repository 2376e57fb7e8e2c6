/*
 * Base for management lists that puts a delete button at the start of each row and passes
 * confirmed deletions to a listener. The row-level getView handles the button, then calls the
 * abstract item-level getView so a subclass fills in the rest of the row.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;

import java.util.List;

public abstract class ManageBaseAdapter<T> extends MBaseAdapter<T> {

    /**
     * Can stay null; a confirmed delete then does nothing.
     */
    private ManageListeners<T> listeners;

    public ManageBaseAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    public void setListeners(ManageListeners<T> listeners) {
        this.listeners = listeners;
    }


    /**
     * 用来生成视图中的删除按钮
     */
    private RemoveButtonView getRemoveImageView() {
        RemoveButtonView imageView = new RemoveButtonView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.remove));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The 10-pixel right margin separates the button from the row content; setMargins takes
        // raw pixels, not dp.
        params.setMargins(0, 0, 10, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);


        return imageView;
    }

    /**
     * converView must be non-null and have a LinearLayout root, since it is cast and its first
     * child is inspected. With an empty dataList the view is returned untouched.
     */
    @Override
    public View getView(final int position, View converView, ViewGroup parent, List<T> dataList) {

        if (dataList.size() > 0) {

            //计算是否需要重新添加删除按钮
            LinearLayout itemRealView = (LinearLayout) converView;

            RemoveButtonView removeView;

            // A recycled row already has the button at index 0, so the button is added once per
            // row view and afterwards only its tag is refreshed.
            if (!(itemRealView.getChildAt(0) instanceof RemoveButtonView)) {

                removeView = getRemoveImageView();
                removeView.setTag(position);

                final List<T> list = dataList;

                removeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SystemTools.showAlertDialog(context, R.string.common_delete_select_items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (listeners != null) {
                                    // The position is read from the tag at click time rather than
                                    // captured, so a recycled row deletes the item it currently
                                    // shows.
                                    int position = Integer.parseInt(view.getTag().toString()); // 获取点击的那个索引号
                                    listeners.doClickRemoveItem(list.get(position));// 删除列表上选择的按钮
                                }
                            }
                        });

                    }
                });

                itemRealView.addView(removeView, 0);

            } else {

                removeView = (RemoveButtonView) itemRealView.getChildAt(0);
                // 重新给Tag赋值
                removeView.setTag(position);

            }

            //计算是否需要显示
            removeView.setVisibility(isShowCheckbox ? View.VISIBLE : View.GONE);

            //显示数据
            getView(dataList.get(position), converView, parent);

        }

        return converView;
    }


    /**
     * 获取子视图的方法
     */
    public abstract View getView(T item, View converView, ViewGroup parent);


    public static class RemoveButtonView extends ImageView {
        public RemoveButtonView(Context context) {
            super(context);
        }

    }


    /**
     * 回调接口
     */
    public interface ManageListeners<T> {
        void doClickRemoveItem(T item);
    }


}
