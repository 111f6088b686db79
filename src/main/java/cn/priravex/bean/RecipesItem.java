/*
 * Holds one recipe dish for Gson binding: image strings, an int calorie value, a dish name, intake
 * text, a quantity description and a unit. Each SerializedName key equals its field name, so
 * renaming a field keeps the JSON key unchanged.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 食谱内容实体类
 */

public class RecipesItem {

	@SerializedName("images")
	private List<String> images;
	@SerializedName("calorie")
	private int calorie;
	@SerializedName("dishName")
	private String dishName;
	@SerializedName("intake")
	private String intake;
	@SerializedName("quantityDesc")
	private String quantityDesc;
	@SerializedName("unit")
	private String unit;

	public String getQuantityDesc() {
		return quantityDesc;
	}

	public void setQuantityDesc(String quantityDesc) {
		this.quantityDesc = quantityDesc;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}




	public void setImages(List<String> images){
		this.images = images;
	}

	public List<String> getImages(){
		return images;
	}

	public void setCalorie(int calorie){
		this.calorie = calorie;
	}

	public int getCalorie(){
		return calorie;
	}

	public void setDishName(String dishName){
		this.dishName = dishName;
	}

	public String getDishName(){
		return dishName;
	}

	public void setIntake(String intake){
		this.intake = intake;
	}

	public String getIntake(){
		return intake;
	}

	@Override
 	public String toString(){
		// Prints four of the six fields, wrapping each in single quotes, the int calorie included;
		// quantityDesc and unit never appear.
		return 
			"RecipesItem{" + 
			"images = '" + images + '\'' + 
			",calorie = '" + calorie + '\'' + 
			",dishName = '" + dishName + '\'' + 
			",intake = '" + intake + '\'' + 
			"}";
		}
}
