package com.lorriria.sdk.bean;

/**
 * data of the googleInit reply (subscription setup); nothing reads its content.
 */
public class GoogleInitModel {
}
