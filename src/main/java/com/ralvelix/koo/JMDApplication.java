/*
 * Application subclass holding static state: a context field and the currently selected car, which
 * setSelectedCar replaces with a new CarModels object.
 */
package com.ralvelix.koo;

import android.app.Application;
import android.content.Context;

import com.ralvelix.koo.bean.CarModels;

public class JMDApplication extends Application{
	
	public static Context context;

	public static CarModels car_Selected;
	
	public static void setSelectedCar(String name,String chekuan,String pailiang){
		car_Selected = new CarModels();
		car_Selected.setCarName(name);
		car_Selected.setCarKuanName(chekuan);
		car_Selected.setCarPaiLiang(pailiang);
	}
	
}
