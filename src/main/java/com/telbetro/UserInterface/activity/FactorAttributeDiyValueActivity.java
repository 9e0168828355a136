/*
 * Lets the user build a custom label template for one layer's database. The layer's field list
 * fills both the row list and an id-to-name map. Taps on rows and symbol buttons append text to
 * the shared expression. After each change updateContent renders the expression for tvContent,
 * replacing the bracketed ids with field names. Finish stores the raw expression through
 * setDialogLabel; the rendered text is only for display.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainFactorAttributeDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FactorAttributeDiyValueActivity extends BaseActivity {
	@BindView(R.id.btn_back)
	RelativeLayout btnBack;
	@BindView(R.id.btn_finish)
	TextView btnFinish;

	@BindView(R.id.tv_undo)
	TextView tvBtn1;

	@BindView(R.id.tv_redo)
	TextView tvBtn2;

	@BindView(R.id.tv_cancel)
	TextView tvBtn3;

	@BindView(R.id.tv_finish)
	TextView tvBtn4;

	@BindView(R.id.tv_btn_5)
	TextView tvBtn5;

	@BindView(R.id.tv_btn_6)
	TextView tvBtn6;

	@BindView(R.id.tv_btn_7)
	TextView tvBtn7;

	@BindView(R.id.tv_btn_8)
	TextView tvBtn8;

	@BindView(R.id.tv_btn_9)
	TextView tvBtn9;

	@BindView(R.id.tv_btn_10)
	TextView tvBtn10;

	@BindView(R.id.list_view)
	RecyclerView listView;

	@BindView(R.id.tv_content)
	TextView tvContent;

	/**
	 * Comes from the "LayerId" extra, with -1 when the extra is absent.
	 */
	long layerId;

	MyAdapter myAdapter;

	List<ItemInfo> dataList = new ArrayList<>();

	/**
	 * Raw template text; "[id]" marks a field's name and "[:id]" marks its value.
	 */
	String expression = "";
	/**
	 * Field id to field name, used only by updateContent to render the "[id]" tokens.
	 */
	HashMap<Long, String> map = new HashMap<>();

	@Override
	protected void setContentView() {
		setContentView(MyApplication.isPad ? R.layout.aty_factor_attribute_diy_value : R.layout.aty_factor_attribute_diy_value_m);
		ButterKnife.bind(this);
		layerId = getIntent().getLongExtra("LayerId", -1);
		// With no database the list stays empty and the expression starts blank.
		ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
		if(st1Database != null) {
			List<MainFieldInfo> mainFieldInfoList = st1Database.getMainFieldInfoList();
			for(MainFieldInfo mainFieldInfo : mainFieldInfoList) {
				dataList.add(new ItemInfo(mainFieldInfo.field_name, mainFieldInfo.id));
				map.put(mainFieldInfo.id, mainFieldInfo.field_name);
			}
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches the database again by layerId instead of reusing the one from setup.
				ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
				boolean success = st1Database.setDialogLabel(expression);
				if(success){
					Toast.makeText(FactorAttributeDiyValueActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					// Result code ATTRIB_CUSTOM tells the caller that the label was saved. It is
					// returned with the launching intent.
					setResult(MainFactorAttributeDialogView.ATTRIB_CUSTOM, getIntent());
					finish();
				}else{
					Toast.makeText(FactorAttributeDiyValueActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Loads any label saved earlier, so new taps append to it.
		expression = st1Database != null ? st1Database.getDialogLabel() : "";
		String content = updateContent(expression);
		tvContent.setText(content);

		listView.setLayoutManager(new LinearLayoutManager(this));
		myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_factor_attribute_diy_value : R.layout.item_factor_attribute_diy_value_m, dataList);
		listView.setAdapter(myAdapter);
		// The symbol buttons each append one literal character (full-width colon or semicolon,
		// dash, bar, newline, tab, space, full-width brackets) and re-render.
		tvBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expression += "：";
				tvContent.setText(updateContent(expression));
			}
		});
		tvBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expression += "；";
				tvContent.setText(updateContent(expression));
			}
		});
		tvBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expression += "-";
				tvContent.setText(updateContent(expression));
			}
		});
		tvBtn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expression += "|";
				tvContent.setText(updateContent(expression));
			}
		});
		tvBtn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expression += "\n";
				tvContent.setText(updateContent(expression));
			}
		});
		tvBtn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expression += "\t";
				tvContent.setText(updateContent(expression));
			}
		});
		tvBtn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expression += " ";
				tvContent.setText(updateContent(expression));
			}
		});
		tvBtn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expression += "（";
				tvContent.setText(updateContent(expression));
			}
		});
		tvBtn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expression += "）";
				tvContent.setText(updateContent(expression));
			}
		});
		tvBtn10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the template itself, not only the displayed text.
				expression = "";
				tvContent.setText("");
			}
		});
	}

	/**
	 * Walks the bracket pairs from left to right, copying the text around them and replacing each
	 * inner token. For example, with map {7: "Area"}, "A[7]-[:7]" renders as "A[Area]-[值]". An id
	 * that is not in the map renders as "null".
	 */
	public String updateContent(String content) {
		String addPart = "";
		int start = 0;
		int index1;
		int index2;

		while(true) {
			index1 = content.indexOf('[', start);
			if(index1 < 0) {
				addPart += content.substring(start);
				return addPart;
			}else {
				// The '[' is kept in the output; only the text inside the brackets is replaced.
				addPart += content.substring(start, index1 + 1);
				index2 = content.indexOf("]", index1 + 1);
				// An unclosed '[' ends the loop; the rest of the text is then copied unchanged, so
				// "x[ab" stays "x[ab".
				if(index2 < 0) {
					break;
				}
				String tmp = content.substring(index1 + 1, index2);
				// Any colon inside the brackets marks a value token, which is shown as 值 whatever
				// its id.
				int value = tmp.indexOf(':');
				if(value >= 0) {
					tmp = "值";
				}else {
					// The text is parsed as a field id, with 0 passed as the fallback.
					long value_id = StringTool.convertToLong(tmp, 0);
					if (map.containsKey(value_id)) {
						tmp = map.get(value_id);

					} else {
						tmp = "null";
					}
				}
				addPart += tmp;
				start = index2 + 1;
				// Copies the closing ']' itself, which sits at index2.
				addPart += content.substring(index2, start);
			}
		}

		// Reached only from the break; it copies everything after the unmatched '['.
		addPart += content.substring(index1 + 1);

		return addPart;
	}

	class MyAdapter extends BaseQuickAdapter<ItemInfo,BaseViewHolder>
	{
		public MyAdapter(int layoutResId, @Nullable List<ItemInfo> datas) {
			super(layoutResId, datas);
		}

		@Override
		protected void convert(BaseViewHolder helper, final ItemInfo item) {
			TextView tvTitle = helper.getView(R.id.tv_title);
			TextView tvName = helper.getView(R.id.tv_name);
			TextView tvCurrentValue = helper.getView(R.id.tv_value);
			TextView tvNameValue = helper.getView(R.id.tv_name_value);

			tvTitle.setText(item.title);

			tvName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a row's name appends a name token for that field.
					expression += "[" + item.id + "]";
					tvContent.setText(updateContent(expression));
				}
			});

			tvCurrentValue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Appends a value token, which updateContent shows as 值.
					expression += "[:" + item.id + "]";
					tvContent.setText(updateContent(expression));
				}
			});

			tvNameValue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Appends a name token, a full-width colon and then the value token, so the
					// pair renders as "[Name]：[值]".
					expression += "[" + item.id + "]" + "：" + "[:" + item.id + "]";
					tvContent.setText(updateContent(expression));
				}
			});
		}

	}

	@Override
	protected boolean isNeedCheckAuth() {
		return true;
	}

	/**
	 * One list row: the field's display name and its id, which goes into the tokens.
	 */
	class ItemInfo {
		String title;
		long id;
		ItemInfo(String t, long id_) {
			title = t;
			id = id_;
		}
	}
}
