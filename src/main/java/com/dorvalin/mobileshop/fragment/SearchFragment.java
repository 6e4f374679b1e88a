/*
 * Builds a category search screen with a left list of categories, a right list of tags for the
 * selected category, and a grid of chosen filters ending in a search button. On creation
 * getLeftList1(-1) loads the class list, then chains a request for pid 142 whose results are
 * appended, reordered and auto-selected through setItemClick. setItemClick derives checkId from
 * the selected entry's numeric id and calls tagList to refill the right list. Tapping a tag stores
 * it as a SearchType chip in gvList, one per checkId. Tapping the final search chip turns the
 * chips into a nine-field dash-separated string passed to PrdListActivity under "strs".
 */
package com.dorvalin.mobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.SearchActivity;
import com.dorvalin.mobileshop.base.BaseFragment;
import com.dorvalin.mobileshop.base.SearchType;
import com.dorvalin.mobileshop.base.TypeBean;
import com.dorvalin.mobileshop.product.PrdListActivity;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

public class SearchFragment extends BaseFragment {

	private ListView list_view, leftlist_view;
	private List<TypeBean.Type> typeList;
	private List<TypeBean.Type> lefttypeList;
	private TypeAdapter adapter;

	private GridView seach_gv;
	private searchBnAdapter gv_adapter;
	private LeftTypeAdapter leftadapter;

	private EditText search_all_prd_edt;
	/**
	 * leftPid holds the id of the selected left entry, and checkId holds the filter group derived
	 * from it. The tag click switch uses checkId to choose which of the nine fields the tag fills.
	 */
	private int leftPid = 1, checkId = 1;

	private View view;

	/**
	 * Shared by reference with gv_adapter, with the search chip always kept as the last element,
	 * which both click handlers rely on.
	 */
	private List<SearchType> gvList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_search, container, false);
		initView();
		initgridview();
		getLeftList1(-1);
		return view;

	}

	
	
	/**
	 * 初始化搜索框内布
	 */
	public void initgridview() {
		seach_gv = (GridView) view.findViewById(R.id.searchListGV);
		gvList = new ArrayList<SearchType>();

		gv_adapter = new searchBnAdapter(getBaseActivity(), gvList);
		seach_gv.setAdapter(gv_adapter);
		seach_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The last position is the search chip, and tapping any other position removes
				// that chip.
				if (arg2 == gvList.size() - 1) {
					String str = "";
					// j runs from 1 to 9 and matches chips whose strId is j-1, so field k of the
					// result holds the id for slot k, or 0 if no chip has it. For example, chips
					// with strId 2 (id 5) and strId 8 (id 7) give "0-0-5-0-0-0-0-0-7". The inner
					// loop stops before the last element, which is the search chip.
					for (int j = 1; j < 10; j++) {
						boolean isHaveType = false;
						for (int i = 0; i < gvList.size() - 1; i++) {
							if (gvList.get(i).getstrId() == j - 1) {
								isHaveType = true;
								// The ninth field gets no trailing dash.
								if (j == 9) {
									str += "" + gvList.get(i).getId();
								} else {
									str += "" + gvList.get(i).getId() + "-";
								}
								Log.e("----", str);
								break;
							}
						}
						if (isHaveType == false) {
							if (j == 9) {
								str += "" + 0;
							} else {
								str += "0-";
							}
						}
					}
					Intent intent = new Intent(getBaseActivity(),
							PrdListActivity.class);
					intent.putExtra("strs", str);
					startActivity(intent);
					Log.e("----", str);
				} else {
					gvList.remove(arg2);
					gv_adapter.notifyDataSetChanged();
				}
			}
		});
	}

	public void initView() {
		search_all_prd_edt = (EditText) view
				.findViewById(R.id.search_all_prd_edt);
		search_all_prd_edt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getBaseActivity().baseStartActivity(getBaseActivity(),
						SearchActivity.class);
			}
		});
		list_view = (ListView) view.findViewById(R.id.list_view);
		typeList = new ArrayList<TypeBean.Type>();
		adapter = new TypeAdapter(getBaseActivity(), typeList);
		list_view.setAdapter(adapter);

		leftlist_view = (ListView) view.findViewById(R.id.leftlist_view);
		lefttypeList = new ArrayList<TypeBean.Type>();
		leftadapter = new LeftTypeAdapter(getBaseActivity(), lefttypeList);
		leftlist_view.setAdapter(leftadapter);

		leftlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				setItemClick(arg2);
			}
		});

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// checkId selects the slot the tag occupies, and strId records that slot's index
				// in the nine-field string. For example, checkId 2 puts the id in the ninth field
				// and sets strId 8. A checkId with no case, such as 10, leaves s at this default
				// and sets no strId here.
				String s = "0-0-" + typeList.get(arg2).getId() + "-0-0-0-0-0-0";
				SearchType tmpsh = new SearchType();
				tmpsh.setTitle(typeList.get(arg2).getTitle());
				tmpsh.setId(typeList.get(arg2).getId());
				tmpsh.setcheckId(checkId);
				switch (checkId) {
				case 1: {
					s = "0-0-" + typeList.get(arg2).getId() + "-0-0-0-0-0-0";
					tmpsh.setstrId(2);
					break;
				}
				case 2: {
					s = "0-0-0-0-0-0-0-0-" + typeList.get(arg2).getId();
					tmpsh.setstrId(8);
					break;
				}
				case 3: {
					s = typeList.get(arg2).getId() + "-0-0-0-0-0-0-0-0";
					tmpsh.setstrId(0);
					break;
				}
				case 4: {
					s = "0-0-0-0-" + typeList.get(arg2).getId() + "-0-0-0-0";
					tmpsh.setstrId(4);
					break;
				}
				case 5: {
					s = "0-0-0-" + typeList.get(arg2).getId() + "-0-0-0-0-0";
					tmpsh.setstrId(3);
					break;
				}
				case 6: {
					s = "0-" + typeList.get(arg2).getId() + "-0-0-0-0-0-0-0";
					tmpsh.setstrId(1);
					break;
				}
				case 7: {
					s = "0-0-0-0-0-" + typeList.get(arg2).getId() + "-0-0-0";
					tmpsh.setstrId(5);
					break;
				}
				case 8: {
					s = "0-0-0-0-0-0-" + typeList.get(arg2).getId() + "-0-0";
					tmpsh.setstrId(6);
					break;
				}
				case 9: {
					s = "0-0-0-0-0-0-0-" + typeList.get(arg2).getId() + "-0";
					tmpsh.setstrId(7);
					break;
				}
				}
				// The search chip (strId -1) is created with the first selection, so it sits at
				// the end of the grid.
				if (gvList.size() < 1) {
					SearchType tmpss = new SearchType();
					tmpss.setTitle("搜索");
					tmpss.setstrId(-1);
					gvList.add(tmpss);
				}
				boolean canAddFlag = true;
				// A chip with the same checkId is overwritten in place, so each group holds one
				// selection. New chips go to index 0, which keeps the search chip last.
				for (int i = 0; i < gvList.size() - 1; i++) {
					if (gvList.get(i).getcheckId() == tmpsh.getcheckId()) {
						gvList.get(i).setTitle(tmpsh.getTitle());
						gvList.get(i).setId(tmpsh.getId());
						gvList.get(i).setstrId(tmpsh.getstrId());
						canAddFlag = false;
						break;
					}
				}
				if (canAddFlag) {
					gvList.add(0, tmpsh);
				}
				gv_adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * pid -1 loads the top-level class list and replaces the left list. Any other pid loads tags
	 * for that pid and appends them.
	 */
	public void getLeftList1(final int pid) {
		// Each request shows the progress indicator, and both callbacks dismiss it.
		getBaseActivity().showProgress();
		RequestParams param = new RequestParams();
		String url = "/app/goodsClassList.action";
		if (pid == -1) {
			url = "/app/goodsClassList.action";
		} else {
			url = "/app/tagList.action";
			param.addBodyParameter("pid", "" + pid);
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + url, param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						getBaseActivity().dismissProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("getLeftList1", arg0.result);
						getBaseActivity().dismissProgress();

						Gson gson = new Gson();
						TypeBean modle = gson.fromJson(arg0.result,
								TypeBean.class);

						if (-1 == pid) {
							lefttypeList.clear();
							if (modle.getResult() != null) {
								lefttypeList.addAll(modle.getResult());
							}
							leftadapter.notifyDataSetChanged();
							// The second request is chained from this callback so that its entries
							// are appended after the class list.
							getLeftList1(142);
						} else if (modle.getResult() != null) {
							lefttypeList.addAll(modle.getResult());
							// The price entry moves to index 0 and the brand entry to index 1
							// before setItemClick(0), so the first selection is the price entry
							// when it exists.
							leftlistsort(0, "手机价格");
							leftlistsort(1, "手机品牌");
							leftadapter.notifyDataSetChanged();
							setItemClick(0);
						}
					}
				});
	}

	/**
	 * 自定义集合排序
	 * 
	 */
	private void leftlistsort(int positon, String title) {
		// Removes an entry whose title matches and reinserts it at positon, and a title that is
		// absent leaves the list unchanged.
		for (int i = 0; i < lefttypeList.size(); i++) {
			if (lefttypeList.get(i).getTitle().equals(title)) {
				TypeBean.Type tmptype = lefttypeList.get(i);
				lefttypeList.remove(i);
				lefttypeList.add(positon, tmptype);
			}
		}
	}

	private void setItemClick(int position) {
		// The entry id must be a numeric string. The switch maps known ids to a checkId, and any
		// other id keeps the previous checkId.
		leftPid = Integer.parseInt(lefttypeList.get(position).getId());

		leftadapter.setSelectItem(position);
		switch (leftPid) {
		case 1: {
			checkId = 10;
			break;
		}
		case 127: {
			checkId = 2;
			break;
		}
		case 34: {
			checkId = 3;
			break;
		}
		case 35: {
			checkId = 6;
			break;
		}
		case 36: {
			checkId = 1;
			break;
		}
		case 37: {
			checkId = 4;
			break;
		}
		case 38: {
			checkId = 5;
			break;
		}
		case 39: {
			checkId = 7;
			break;
		}
		case 40: {
			checkId = 8;
			break;
		}
		case 41: {
			checkId = 9;
			break;
		}
		}
		tagList(leftPid);
		// Invalidation redraws the left list so that the new selection highlight shows.
		leftadapter.notifyDataSetInvalidated();
	}

	public void tagList(int pid) {
		getBaseActivity().showProgress();
		String url;
		// pid 1 requests the class list instead of tags, but still sends pid.
		if (pid == 1) {
			url = "/app/goodsClassList.action";
		} else {
			url = "/app/tagList.action";
		}
		RequestParams param = new RequestParams();
		param.addBodyParameter("pid", "" + pid);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + url, param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						getBaseActivity().dismissProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("tagList", arg0.result);
						getBaseActivity().dismissProgress();

						Gson gson = new Gson();
						TypeBean modle = gson.fromJson(arg0.result,
								TypeBean.class);

						// The right list is replaced rather than appended, so it shows only the
						// tags from the latest response.
						typeList.clear();
						if (modle.getResult() != null) {
							typeList.addAll(modle.getResult());
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

}
