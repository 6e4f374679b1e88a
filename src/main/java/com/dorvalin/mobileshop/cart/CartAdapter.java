/*
 * Binds cart items to list rows and keeps a running total of the selected items, reported through
 * OnPriceChange. Tapping a row's checkbox flips the item's selected flag, adds or subtracts price
 * times count from totalPrice, and updates arr, the set of selected positions, so the owner can be
 * told whether every row is selected. selectAll rebuilds the flags, arr and the total in one pass.
 * The minus and add buttons do not edit the list themselves; they pass the new quantity to the
 * fragment's updateCart.
 */
package com.dorvalin.mobileshop.cart;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.mobileshop.fragment.GwucheFragment;

import java.util.LinkedList;
import java.util.List;

public class CartAdapter extends BaseAdapter{

	private Context context;
	private List<CartItem> cartList;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private double allPrice =0;
	/**
	 * Sum of price times count over selected rows, rounded to cents after each change; setTotal
	 * and setTotalPriceO let the owner overwrite it.
	 */
	private double totalPrice=0.00;
	
	private GwucheFragment fragment;
	
	private OnPriceChange onPriceChange;
	/**
	 * Positions of selected rows, compared by size with the list to decide the select-all state.
	 * It is created only when the constructor receives a non-null list.
	 */
	private LinkedList<Integer> arr;

	private boolean isShowCheckbox =false;
	
	private boolean isChange = true;
	
	/**
	 * Callbacks to the owner: priceChange gets each new rounded total, and setSelectAllState tells
	 * whether every row is now selected.
	 */
	public interface OnPriceChange{
		public void priceChange(double totalPrice);
		
		public void allpriceSeletChange(boolean selectAll);
		
		public void setSelectAllState(boolean isAll);
	}
	
	public CartAdapter(Context context,List<CartItem> cartList, OnPriceChange onPriceChange,GwucheFragment fragment){
		this.context=context;
		this.cartList=cartList;
		this.fragment=fragment;
		
		this.onPriceChange=onPriceChange;
		
		imageLoader=ImageLoader.getInstance();
		// Loaded images are cached both in memory and on disk.
		options=new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		if(cartList!=null){
			arr=new LinkedList<Integer>();
		}
		
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(cartList != null){
			count = cartList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return cartList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		View view = null;
		// The holder and checkbox listener are created only for a new row; recycled rows reuse
		// both, which is why the listener reads the position from the checkbox tag instead of
		// capturing it.
		if(convertView==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_cart, null);
			holder.cb_cart = (CheckBox) view.findViewById(R.id.cb_cart);
			holder.iv_cart = (ImageView) view.findViewById(R.id.iv_cart);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_size_color =(TextView) view.findViewById(R.id.tv_size);
			
			holder.tv_privce = (TextView) view.findViewById(R.id.tv_privce);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			holder.minus = (ImageView) view.findViewById(R.id.img_minus);
			holder.add = (ImageView) view.findViewById(R.id.img_add);
			view.setTag(holder);
			
			holder.cb_cart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox cb=(CheckBox) v;
						
						Object tag=cb.getTag();
						if(tag!=null && tag instanceof Integer){
							int position=(Integer) tag;
							// The item's own flag is the source of truth; the checkbox is
							// re-synced from it when notifyDataSetChanged rebinds the row.
							cartList.get(position).setSelected(
									!cartList.get(position).isSelected());
							
							// The row adds or removes price times count, e.g. price 19.99 and
							// count 3 moves the total by 59.97.
							double price=Double.valueOf(cartList.get(position).getPrice());
							
							int count=Integer.valueOf(cartList.get(position).getCount());
							
							Log.e("price", "isChange == "+isChange);
							if(cartList.get(position).isSelected()){
								arr.add(position);
								totalPrice = totalPrice + price*count;
								// Rounding after every step keeps double error from building up:
								// 0.1 + 0.2 gives 0.30000000000000004, and
								// Math.round(30.000000000000004) / 100.0 yields 0.3.
								totalPrice=Math.round(totalPrice*100)/100.0;
								onPriceChange.priceChange(totalPrice);
							}else{
								// Boxing the position makes remove match by value; remove(int)
								// would remove by index instead.
								arr.remove(Integer.valueOf(position));
								totalPrice = totalPrice - price*count;
								totalPrice=Math.round(totalPrice*100)/100.0;
								onPriceChange.priceChange(totalPrice);
							}
							// Select-all is decided by count alone, e.g. checking the third of 3
							// rows turns it on and unchecking any one turns it off.
							if (arr.size() == cartList.size()) {
								onPriceChange.setSelectAllState(true);
							} else {
								onPriceChange.setSelectAllState(false);
							}
							notifyDataSetChanged();
							
						}
			}
		});
		}else{
			view = convertView;
			holder=(ViewHolder)convertView.getTag();
		}
		// Checked state is reapplied on every bind because a recycled view still shows the
		// previous item's check.
		if(cartList.get(position).isSelected()){
			holder.cb_cart.setChecked(true);
		}else{
			holder.cb_cart.setChecked(false);
		}
		
		// The tag is what the shared click listener reads to find which item this row shows now.
		holder.cb_cart.setTag(position);
		
		final int num=Integer.valueOf(cartList.get(position).getCount());
		
		Log.e("--------", cartList.get(position).getImageUrl());
		imageLoader.displayImage(cartList.get(position).getImageUrl(), holder.iv_cart, options);
		holder.tv_title.setText(cartList.get(position).getTitle());
		holder.tv_number.setText(cartList.get(position).getCount());
		
		holder.tv_privce.setText("¥"+cartList.get(position).getPrice());
		
		holder.tv_size_color.setText("颜色:"+cartList.get(position).getColor()+",尺寸:"+cartList.get(position).getSize());
		
		// Quantity listeners are replaced on every bind so they capture the current position; the
		// row's displayed count is not changed here.
		holder.minus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The check uses the count read at bind time, e.g. count 1 sends 0 to updateCart,
				// while count 0 sends nothing.
				if(num>0){
					int num=Integer.valueOf(cartList.get(position).getCount());
					num=num-1;
					fragment.updateCart(cartList.get(position).getCartId(), num);
				}
			}
		});
		
		holder.add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int num=Integer.valueOf(cartList.get(position).getCount());
				num=num+1;
				fragment.updateCart(cartList.get(position).getCartId(), num);
			}
		});
		
		Log.e("price", "allPrice====="+allPrice);

		Log.e("price", "totalPrice-------------------->"+totalPrice);
		
		return view;
	}

	public class ViewHolder{
		public CheckBox cb_cart;
		public ImageView iv_cart;
		public TextView tv_title;
		public TextView tv_size_color;
		public TextView tv_privce;
		public TextView tv_number;
		public ImageView minus;
		public ImageView add;
	}
	
	
	/**
	 * 全选
	 */
	public void selectAll(boolean aIsCheched, boolean ASelect) {
		
		// Selecting all rebuilds arr with every index and recomputes the total from scratch, e.g.
		// items 10.00 times 2 and 5.50 times 1 give 25.5; deselecting clears arr and the flags but
		// leaves totalPrice and the callback untouched, which setTotalPriceO covers by zeroing and
		// reporting it.
		isChange=ASelect;
		arr.clear();
		if (aIsCheched) {
			totalPrice = 0;
			for (int i = 0; i < cartList.size(); i++) {
				arr.add(i);
				totalPrice = totalPrice + Double.valueOf(cartList.get(i).getPrice())*Integer.valueOf(cartList.get(i).getCount());
			}
			totalPrice=Math.round(totalPrice*100)/100.0;
			onPriceChange.priceChange(totalPrice);
		}

		for (int i = 0; i < cartList.size(); i++) {
			cartList.get(i).setSelected(aIsCheched);
		}
		notifyDataSetChanged();
	}
	
	public void setTotal(double total) {
		// Overwrites the running total without calling priceChange.
		totalPrice = total;
				
	}
	
	public void setTotalPriceO(){
		
		totalPrice = 0;
		onPriceChange.priceChange(totalPrice);
		
	}

}
