package com.telbetro.UserInterface.bean;

/**
 * 高德天气接口的返回
 */
public class WeatherBean {
}
