/*
 * Validates EAN-13 codes by recomputing the check digit from the first twelve digits and comparing
 * it with the thirteenth.
 */
package com.vallavex.zhuisu.util;

import java.util.regex.Pattern;

public class Barcode {
	/**
	 * Also returns true for an empty string, since the pattern allows zero digits.
	 */
	public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
	}
	
    /**
     * Example 4006381333931: one() sums indices 0,2..10 to 20, and two() sums indices 1,3..11 to
     * 23 and triples it to 69. checkCode then gives 10-(89%10)=1, which matches the last digit.
     */
    public static boolean ischeckcode(String code){
        if(code.length()!=13){//要验证的商品编码长度不为13，则肯定不是ean13
            return false;
        }
        if(!isNumeric(code)){
            return false;
        }
        int x=0;//第二大组
        int y=0;//第一大组
        int z=0;//计算得到的检验码
        x=two(code);
        y=one(code);
        z = checkCode(x,y);
        if(z == (code.charAt(12)-48)){
            return true;
        }else{
            return false;
        }
    }
    public static int two(String num){
        int sum = 0;
        for (int i = 1; i < num.length()-1; i += 2) {
            int temp = num.charAt(i)-48;//此位数值
            sum += temp;
        }
        return sum *3;
    }
    public static int one(String num){
        int sum1 = 0;
        for (int i = 0; i < num.length()-1; i += 2) {
            int temp1 = num.charAt(i)-48;//此位数值
            sum1 += temp1;
        }
        return sum1;
    }
    public static int checkCode(int two,int one){
        // A total ending in 0 yields check digit 0 rather than 10.
        int check=(two+one)%10;
        return check==0?0: 10-check;
    }
}
