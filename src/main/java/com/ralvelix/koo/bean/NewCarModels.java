/*
 * Flattens one group into list positions: position 0 is the group name, and positions 1 to n are
 * the n entries added through addItems, which is why getItemCounts returns n+1.
 */
package com.ralvelix.koo.bean;

import java.util.ArrayList;
import java.util.List;

public class NewCarModels {
	private List<NewCarDetailModels> itemss = new ArrayList<NewCarDetailModels>();
	private String cargroup_Name;
	private String cargroup_Id;
	
	public NewCarModels() {
		super();
	}
	
	public NewCarModels(String cargroup_Name, String cargroup_Id) {
		super();
		this.cargroup_Name = cargroup_Name;
		this.cargroup_Id = cargroup_Id;
	}
	
	public String getCargroup_Name() {
		return cargroup_Name;
	}
	
	public void setCargroup_Name(String cargroup_Name) {
		this.cargroup_Name = cargroup_Name;
	}
	
	public String getCargroup_Id() {
		return cargroup_Id;
	}
	
	public void setCargroup_Id(String cargroup_Id) {
		this.cargroup_Id = cargroup_Id;
	}

	public void addItems(NewCarDetailModels pItemName){
		itemss.add(pItemName);
	}
	
	/**
	 * Uses the raw list index with no offset, so getItemss(0) is the same entry as getObj(1).
	 */
	public NewCarDetailModels getItemss(int position){
		return itemss.get(position);
	}
	
    /**
     * With two entries, position 0 gives cargroup_Name, position 2 gives the second entry's
     * chekuan_name, and position 3 throws IndexOutOfBoundsException.
     */
    public Object getItems(int pPosition){
        return pPosition == 0?cargroup_Name:
        	itemss.get(pPosition-1).getChekuan_name();
    }
	
    // 位置0返回组名，其他位置返回 itemss[position-1]
    public Object getObj(int position){
        return position == 0? cargroup_Name:itemss.get(position-1); 
    }
    
    public int getItemCounts(){
    	return itemss.size()+1;
    }

}
