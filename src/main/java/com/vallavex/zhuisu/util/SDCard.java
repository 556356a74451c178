/*
 * Appends plain-text log entries to log.txt at the root of external storage. Both writeLog
 * overloads write only when storage is mounted. Each creates the file if needed, opens it in
 * append mode and closes the stream in a finally block. An IOException is printed and otherwise
 * ignored.
 */
package com.vallavex.zhuisu.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录日志 log.txt
 * 
 *
 */
public class SDCard {
  public static final String logfilename = "log.txt";

  /**
   * 写日志文件
   * @param methodName
   * @param logstring
   */
  public static void writeLog(String methodName, String logstring){

    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
      try{
        File sdCardDir = Environment.getExternalStorageDirectory();
        File f1 = new File(sdCardDir.getAbsolutePath() + File.separator + logfilename);
        if(!f1.exists()){
          f1.createNewFile();
        }
        // Entry layout: the timestamp, method name and message each on its own CRLF-terminated
        // line, then one extra CRLF that leaves a blank line between entries.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        String datestr = format.format(curDate);
        FileOutputStream fos = new FileOutputStream(f1, true);
        try{
          // getBytes encodes with the platform default charset.
          fos.write(datestr.getBytes());
          fos.write("\r\n".getBytes());
          fos.write(methodName.getBytes());
          fos.write("\r\n".getBytes());
          fos.write(logstring.getBytes());
          fos.write("\r\n".getBytes());
          fos.write("\r\n".getBytes());
        }finally{
          fos.close();
        }
      }catch(IOException e){
        e.printStackTrace();
      }
    }

  }

  /**
   * 写日志文件log.txt
   * @param logstring
   */
  public static void writeLog(String logstring){
    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
      try{
        File sdCardDir = Environment.getExternalStorageDirectory();
        File f1 = new File(sdCardDir.getAbsolutePath() + File.separator + logfilename);
        if(!f1.exists()){
          f1.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(f1, true);
        try{
          // This variant writes no timestamp or method name: just a CRLF, the message, then
          // another CRLF.
          fos.write("\r\n".getBytes());
          fos.write(logstring.getBytes());
          fos.write("\r\n".getBytes());
        }finally{
          fos.close();
        }
      }catch(IOException e){
        e.printStackTrace();
      }
    }
  }
}
