/*
 * Shows a bottom-anchored numeric keypad dialog that narrows a list of dictionary entries as a
 * code is typed, and reports a code through OnDictionaryKeyBoardDialogListener. The caller builds
 * it with a listener and then calls initUi with the entries. Each key handler edits codeEdit and
 * re-runs the adapter's filter with the whole current text, and the filter swaps the list the
 * adapter shows. Tapping an entry reports the part before its first '-', while the complete key
 * reports the typed text as is, and both dismiss the dialog first. initUi must run before any key
 * is pressed, because every key handler dereferences adapter.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DictionaryKeyboardDialog extends Dialog {

    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.dictionary_list)
    RecyclerView dictionaryList;

    private Context context;
    private OnDictionaryKeyBoardDialogListener onDictionaryKeyBoardDialogListener;

    /**
     * Null until the first initUi call, then reused, so later initUi calls only swap its data.
     */
    DictionaryAdapter adapter;

    public DictionaryKeyboardDialog(@NonNull Context context, OnDictionaryKeyBoardDialogListener listener) {
        super(context);
        this.context = context;
        this.onDictionaryKeyBoardDialogListener = listener;
        initView();
    }

    /**
     * requestWindowFeature must come before setContentView, since Android rejects feature requests
     * once content is added. Both layouts chosen by MyApplication.isPad must contain every bound
     * id, because binding throws on a missing required view.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dialog_dictionary_keyboard : R.layout.dialog_dictionary_keyboard_m);
        ButterKnife.bind(this);

        // Makes the window a full-width strip pinned to the bottom and only as tall as its
        // content, with no padding, a transparent background and no dimming, so the screen behind
        // stays visible; a touch outside cancels it.
        Window window = getWindow();
        Objects.requireNonNull(window).setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The typed code is cleared but the filter is not re-run; the full list shows again only
     * because both the adapter constructor and setDictionaryList refill currentStrList with every
     * entry.
     */
    public void initUi(List<String> dictionaryList) {
        if (null == adapter) {
            adapter = new DictionaryAdapter(dictionaryList);
            this.dictionaryList.setLayoutManager(new LinearLayoutManager(context));
            this.dictionaryList.setAdapter(adapter);
        } else {
            adapter.setDictionaryList(dictionaryList);
        }
        codeEdit.setText("");
    }

    /**
     * originStrList is the full set the filter searches and currentStrList is what the
     * RecyclerView shows; filtering never changes originStrList, it only replaces currentStrList.
     */
    class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.DictionaryViewHolder> implements Filterable {

        private List<String> originStrList, currentStrList;

        DictionaryAdapter(List<String> strings) {
            super();
            // The caller's list is kept by reference, so setDictionaryList later rewrites that
            // same list object in place.
            originStrList = strings;
            currentStrList = new ArrayList<>(originStrList);
            notifyDataSetChanged();
        }

        void setDictionaryList(List<String> strings) {
            // Copying first matters when strings is the very list held in originStrList: clearing
            // would otherwise empty the source before addAll reads it, leaving the adapter blank.
            List<String> newList = new ArrayList<>(strings);
            originStrList.clear();
            originStrList.addAll(newList);
            currentStrList.clear();
            currentStrList.addAll(newList);
            notifyDataSetChanged();
        }

        private Filter filter;

        @Override
        public Filter getFilter() {
            // Created once and cached. Android's Filter runs performFiltering on a worker thread
            // and publishResults on the main thread, and a new filter request cancels pending
            // ones.
            if (null == filter) {
                filter = new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults filterResults = new FilterResults();
                        // A null or empty code yields a copy of every entry, so clearing the
                        // keypad restores the full list.
                        if (constraint == null || constraint.length() == 0) {
                            List<String> list = new ArrayList<>(originStrList);
                            filterResults.values = list;
                            filterResults.count = list.size();
                        }else{
                            // Keep only the entries that contain the typed code
                            ArrayList<String> filter = new ArrayList<>();
                            for (int i = 0; i < originStrList.size(); i++) {
                                String filterDatas = originStrList.get(i);
                                // Substring match anywhere in the entry: typing "12" keeps both
                                // "12-a" and "312-b".
                                if (filterDatas.contains(constraint)) {
                                    filter.add(filterDatas);
                                }
                            }
                            filterResults.values = filter;
                            filterResults.count = filter.size();
                        }
                        return filterResults;
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        currentStrList=(List<String>) results.values;
                        notifyDataSetChanged();
                    }
                };
            }
            return filter;
        }

        @NonNull
        @Override
        public DictionaryAdapter.DictionaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(android.R.layout.simple_list_item_1, null);
            return new DictionaryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final DictionaryAdapter.DictionaryViewHolder holder, int position) {
            final String str = currentStrList.get(position);
            // The cast holds because rows are inflated from android.R.layout.simple_list_item_1,
            // whose root is a TextView.
            TextView tv = (TextView) holder.itemView;
            tv.setText(str);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Relies on every entry containing a '-': for "12-abc" the listener receives
                    // "12".
                    if (onDictionaryKeyBoardDialogListener != null) {
                        // Report only the code part before the '-'
                        onDictionaryKeyBoardDialogListener.onDictionaryInputComplete(str.substring(0,str.indexOf('-')));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return currentStrList == null ? 0 : currentStrList.size();
        }

        class DictionaryViewHolder extends RecyclerView.ViewHolder {

            public DictionaryViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    @OnClick(R.id.close_btn)
    public void clickClose() {
        dismiss();
    }

    /**
     * Each key appends its text and filters with the whole field, not just the new digit: pressing
     * 1 then 2 filters with "12".
     */
    @OnClick(R.id.key0)
    public void clickKey0() {
        codeEdit.append("0");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.key1)
    public void clickKey1() {
        codeEdit.append("1");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.key2)
    public void clickKey2() {
        codeEdit.append("2");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.key3)
    public void clickKey3() {
        codeEdit.append("3");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.key4)
    public void clickKey4() {
        codeEdit.append("4");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.key5)
    public void clickKey5() {
        codeEdit.append("5");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.key6)
    public void clickKey6() {
        codeEdit.append("6");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.key7)
    public void clickKey7() {
        codeEdit.append("7");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.key8)
    public void clickKey8() {
        codeEdit.append("8");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.key9)
    public void clickKey9() {
        codeEdit.append("9");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    /**
     * Appends two zeros in one tap, so "5" becomes "500" before filtering.
     */
    @OnClick(R.id.key00)
    public void clickKey00() {
        codeEdit.append("00");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.keydelete)
    public void clickKeyDelete() {
        // A DEL key-down makes the EditText delete the character before the cursor like a
        // backspace; on empty text nothing changes and the filter gets "", showing all entries.
        codeEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.keyclear)
    public void clickKeyClear() {
        codeEdit.setText("");
        adapter.getFilter().filter(codeEdit.getText().toString());
    }

    @OnClick(R.id.keycomplete)
    public void clickKeyComplete() {
        // Unlike a row tap, this reports the raw typed text, and an empty field is reported as "".
        dismiss();
        if (onDictionaryKeyBoardDialogListener != null) {
            onDictionaryKeyBoardDialogListener.onDictionaryInputComplete(codeEdit.getText().toString());
        }
    }

    public interface OnDictionaryKeyBoardDialogListener {
        void onDictionaryInputComplete(String code);
    }
}
