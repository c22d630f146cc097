/*
 * Powers a reader through a device file, listens on the /dev/ttyMT1 serial port at 9600 baud and
 * shows whatever text arrives in a TextView. onCreate writes '1' to the power file, opens the port
 * and starts a background thread that keeps calling readscanpdata. Each read polls the input
 * stream, decodes the bytes as a String into scannedText and posts a message so the Handler sets
 * the text on the main thread. onDestroy stops the loop through flagcount, writes '2' to the power
 * file and closes the port.
 */
package com.elrador.weiyingji;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.elrador.base.BaseActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZhengFuScanActivity extends BaseActivity {

	/**
	 * Device file whose single written character sets the reader's power: '1' in onCreate, '2' in
	 * onDestroy.
	 */
	private static final String rfidpower_filepath = "/proc/devicepower/rfidpower";

	TextView TextViewUIDValue;
	private SerialPort mSerialPort = null;
	protected OutputStream mOutputStream;
	protected InputStream mInputStream;
    /**
     * The loop runs while this is positive; it starts at 5 and only onDestroy changes it, to -1,
     * so volatile lets the worker thread see that write.
     */
    volatile int flagcount = 5;
    private String scannedText=" ";
    /**
     * Receive buffer shared by read and readscanpdata; a single read fills at most 1025 bytes.
     */
    byte[] responseData = new byte[1025];
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the TextView; it shows whatever scannedText held when the message is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("Serial_Log","setText");
			TextViewUIDValue.setText(scannedText);
		}
	};
	
	
	
	/**
	 * Writes the single character state to the given file and returns 0 on success, or -1 when the
	 * file does not exist or the write throws.
	 */
	public static int WritePowerstate(String rfidpower_filepath,char state){
		int retvalue=-1;
		File rfidpowerFile = new File(rfidpower_filepath);
		if (!rfidpowerFile.exists()) {		
			return -1;
		}
		
		FileWriter powerWriter = null;
		try { 
			powerWriter = new FileWriter(rfidpowerFile);
			powerWriter.write(state);
			powerWriter.close();
			retvalue=0;
		} catch (IOException e) {
	        Log.e("JRUHF", " error writing to WritePowerstate fs interface");
	        e.printStackTrace(); 			 
		} finally {
			if (powerWriter != null) {
				try { powerWriter.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
		return retvalue;
	} 

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zheng_fu_scan);
		super.onCreate(savedInstanceState);
		TextViewUIDValue = (TextView) findViewById(R.id.textView1);
		WritePowerstate(rfidpower_filepath, '1');

		try { 
			// A SecurityException or IOException here leaves mSerialPort null, so the reader
			// thread below is not started.
			mSerialPort = new SerialPort(new File("/dev/ttyMT1"), 9600, 0);		    
			mOutputStream = mSerialPort.getOutputStream();
			mInputStream = mSerialPort.getInputStream();			
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mSerialPort != null) processThread();
	}

	protected void onDestroy() {			
	    Log.d("SCAN","onDestroy");
	    // Setting flagcount to -1 makes the reader loop exit once its current readscanpdata pass
	    // returns.
	    flagcount=-1;
        WritePowerstate(rfidpower_filepath, '2');
		super.onDestroy();	
		if (mSerialPort != null) {				
            mSerialPort.close();										
			mSerialPort = null;
		}		
	}

	
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.serial, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
     		return true;
    		}
		return super.onOptionsItemSelected(item);
	}
	
    /**
     * Renders the first len bytes as uppercase hex, two digits per byte; for example bytes 0x0A
     * and 0xFF with len 2 give "0AFF".
     */
    public String Bytes2HexString(byte[] b,int len){   
    	String ret = "";
    	String tmp="";
    	for(int i = 0; i < len; i++){
    		// Masking with 0xFF keeps the value in 0..255, so byte -1 becomes "ff" rather than a
    		// sign-extended "ffffffff".
    		tmp=Integer.toHexString(b[i] & 0xFF);
    		if(tmp.length()==1){
    			tmp="0"+tmp;
    		}
    		ret += tmp.toUpperCase();		
    	}
    	return ret;
    }
	//接收返回数据
    private int read() {
        int size = 0;
        
        try {   	
        	
       	    // Waits up to 15 checks of 100 ms each, about 1.5 seconds, for any bytes to become
       	    // available before giving up.
       	    for (int count = 0; count < 15; count++) {    	    	
            	Thread.sleep(100);
                if ((size = mInputStream.available()) > 0) {                	
                	break;
                }        	 
            }
        	Log.d("Serial_Log", "available" + size);
        	
        	if (size > 0) {
        		// Reads once into responseData and returns the count; bytes arriving after this
        		// call are left for the next pass.
        		size = mInputStream.read(responseData);
                for (int i = 0; i < size; i++) {
            		Log.e("Serial_Log","read byte: "+responseData[i]);
            	}
            }
            return size;

        } catch (Exception e) {
            e.printStackTrace();
            size = 0;
        }
        return size;
    }


    private void readscanpdata() {
        int count = 0;
        SerialPort port = mSerialPort;
        if(port == null || port.getInputStream()==null){
       
        	return;
        }
        count=read();
        // With a count of 0 this stores an empty string, but no message is sent, so the screen
        // keeps its last text.
        scannedText=new String(responseData, 0, count);
        Log.e("Serial_Log","responseData:"+scannedText);
        if(count>0)
        {
        	handler.sendEmptyMessage(0);
        }
        
        try {
            // Pauses 250 ms between passes; together with the polling in read, one idle pass takes
            // about 1.75 seconds.
            Thread.sleep(250);
    	} catch (InterruptedException e) {
    		e.printStackTrace();
    	}

    }

    private void processThread() {

    	Log.d("Serial_Log","processThread()-->"+Thread.currentThread().getName());
        new Thread() {
            @Override
            public void run() {
            	Log.d("Serial_Log","run()-->"+Thread.currentThread().getName());            	
            	// Each pass reads and posts at most one chunk; the loop re-checks flagcount only
            	// between passes.
            	while (flagcount > 0) {
            		readscanpdata();    				    				
                }
            }
        }.start();
    }

}
