/*
 * Runs a "mine" screen with three parts: header text read from the "user" shared preferences, a
 * ten-cell grid whose cells open record lists, and a round head icon the user can replace. Tapping
 * the icon offers the gallery or the camera, and either result is passed to the system crop
 * activity. The cropped bitmap is shown and saved as _head_icon.jpg in the app's private files,
 * where initView loads it on the next start. The three request codes tie each
 * startActivityForResult call to its branch in onActivityResult, and tempFile carries the camera
 * photo's path from capture to crop.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.SoundPoolUtils;
import com.elrador.mine.CircleImageView;
import com.elrador.newfragment.NewHomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptClazz extends BaseActivity
{
	private GridView gridView;
	private List<Map<String, Object>> dataList;
	private SimpleAdapter adapter;
	private SharedPreferences spf;
	private String txt = "";
	private String m_doCamera = "";
	private String m_position;
	/**
	 * Login name taken from the launching intent in onCreate and forwarded to SignList and
	 * OrderList.
	 */
	private String m_login;
	private CircleImageView headIcon;

	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them, so the three
	 * must stay distinct.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Set when the camera is launched, read again after capture, and deleted once a crop result
	 * arrives.
	 */
	private File tempFile;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine2);

		TextView tv = (TextView) findViewById(R.id.tv_my1);
		tv.setTextColor(getResources().getColor(R.color.myYellow));
		ImageButton imgBtn = (ImageButton) findViewById(R.id.img_me);
		imgBtn.setImageResource(R.drawable.lmm_mine_focus);

		TextView textview1 = (TextView) this.findViewById(R.id.textView1);
		TextView textview2 = (TextView) this.findViewById(R.id.textView2);

		SharedPreferences sharedPre = getSharedPreferences("user", MODE_PRIVATE);
		// Missing keys read as "", so with no stored user the first line shows only the separating
		// space.
		textview1.setText(sharedPre.getString("userName", "") + " " + sharedPre.getString("posDes", ""));
		textview2.setText(sharedPre.getString("orgName", ""));

		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so callers must start this
		// screen with a bundle holding loginName.
		m_login = bundle.getString("loginName");

		initView();

		gridView = (GridView) findViewById(R.id.lmm_my_gridview);
		initData();

		String[] from =
			{ "img", "text" };
		int[] to =
			{ R.id.gridview_img, R.id.gridview_text };

		// The adapter wraps the very dataList that initData built, so initData must run first;
		// keys img and text map to the icon and label views of each cell.
		adapter = new SimpleAdapter(this, dataList, R.layout.gridview_lmm_item, from, to);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String name = dataList.get(position).get("text").toString();

				// SimpleAdapter reports a row's position as its id, so ids 0 to 9 follow the array
				// order in initData; reordering those arrays changes which screen each cell opens.
				if (id == 0)
				{
					Intent it = new Intent(OptClazz.this, SignList.class);
					it.putExtra("loginName", m_login);
					it.putExtra("action", "open");
					startActivity(it);
				}
				else if (id == 1)
				{
					// Cells 1 and 2 both open OrderList, differing only in action "0" or "1",
					// which OrderList uses for its titles, labels and the status it queries.
					Intent it = new Intent(OptClazz.this, OrderList.class);
					it.putExtra("loginName", m_login);
					it.putExtra("action", "0");
					startActivity(it);
				}
				else if (id == 2)
				{
					Intent it = new Intent(OptClazz.this, OrderList.class);
					it.putExtra("loginName", m_login);
					it.putExtra("action", "1");
					startActivity(it);
				}
				else if (id == 3)
				{
					// From here on, each cell starts its screen with no extras.
					Intent it = new Intent(OptClazz.this, LossList.class);
					startActivity(it);
				}
				else if (id == 4)
				{
					Intent it = new Intent(OptClazz.this, PatrolList.class);
					startActivity(it);
				}
				else if (id == 5)
				{
					Intent it = new Intent(OptClazz.this, InventoryTaskSeeList.class);
					startActivity(it);
				}
				else if (id == 6)
				{
					Intent it = new Intent(OptClazz.this, ReceiverMaterial.class);
					startActivity(it);
				}
				else if (id == 7)
				{
					Intent it = new Intent(OptClazz.this, OnDutyRecordActivity.class);
					startActivity(it);
				}
				else if (id == 8)
				{
					Intent it = new Intent(OptClazz.this, XunGengRecordActivity.class);
					startActivity(it);
				}
				else if (id == 9)
				{
					Intent it = new Intent(OptClazz.this, InOutRecorListActivity.class);
					startActivity(it);
				}
			}
		});

	}

	void initData()
	{

		// 图标
		int icno[] =
			{ R.drawable.lmm_openrecord, R.drawable.lmm_inrecord, R.drawable.lmm_outrecord,
				R.drawable.lmm_lossrecord, R.drawable.lmm_observerecord, R.drawable.lmm_checkrecord, R.drawable.lmm_receivelst,
				R.drawable.lmm_optrecord, R.drawable.lmm_patrolrecord, R.drawable.lmm_patrolrecord };

		// 图标下的文字
		String name[] =
			{ "开门记录", "入库记录", "出库记录", " 报损记录", "异常记录", "盘点记录", "归还记录", "上岗记录", "巡查记录", "出入记录" };

		dataList = new ArrayList<Map<String, Object>>();
		// The bound of 10 relies on icno and name each holding exactly ten entries; a shorter
		// array would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 10; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", icno[i]);
			map.put("text", name[i]);
			dataList.add(map);
		}
	}

	/**
	 * Only closes this screen, returning to whatever started it.
	 */
	public void back(View v)
	{

		finish();

	}

	/**
	 * Finishing after starting the home screen keeps this screen off the back stack.
	 */
	public void first(View v)
	{
		Intent it = new Intent(this, NewHomeActivity.class);
		startActivity(it);
		this.finish();
	}

	/**
	 * 初始化头像视图
	 */
	private void initView()
	{
		headIcon = (CircleImageView) findViewById(R.id.headIcon);
		headIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeHeadIcon();
			}
		});
		// This name and directory match the openFileOutput call in onActivityResult, which is how
		// a saved icon comes back on later starts.
		File file = new File(getFilesDir(), "_head_icon.jpg");
		if (file.exists())
		{
			headIcon.setImageURI(Uri.fromFile(file));
		}
	}

	/**
	 * 选择变换头像
	 */
	private void changeHeadIcon()
	{
		// 显示更换头像
		final CharSequence[] items =
			{ "相册", "拍照" };
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener()
		{
			// 这里item是根据选择的方式，
			// 在items数组里面定义了两种方式，拍照的下标为1所以就调用拍照方法
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == 0)
				{
					// 如果是直接从相册获取
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
					intentFromGallery.setType("image/*"); // 设置文件类型
					startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
				}
				else
				{
					// 如果是调用相机拍照时
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可用，存储照片文件
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						// A fixed name in the external storage root, so each capture overwrites
						// the previous temp photo.
						tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
					}
					else
					{
						// With no mounted storage the camera is never launched, so no camera
						// result follows.
						Toast.makeText(OptClazz.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}).create();
		dlg.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike the camera branch this does not test resultCode; only a non-null data intent
		// leads to cropping.
		if (requestCode == PHOTO_REQUEST_GALLERY)
		{
			// 从相册返回的数据
			if (data != null)
			{
				// 得到图片的全路径
				Uri uri = data.getData();
				Log.e("图片路径？？", "" + data.getData());
				crop(uri);
			}
		}
		else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK)
		{
			// 从相机返回的数据
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				// Crop works on the photo the camera saved to tempFile. The field is rebuilt
				// from the same path if the screen was recreated while the camera was open.
				if (tempFile == null)
					tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			}
			else
			{
				Toast.makeText(OptClazz.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		}
		else if (requestCode == PHOTO_REQUEST_CUT)
		{
			// 从剪切图片返回的数据
			if (data != null)
			{
				// Because crop sets return-data, the cropped image arrives inline as the
				// parcelable extra named data.
				Bitmap bitmap = data.getParcelableExtra("data");
				// 得到bitmap后的操纵
				// 拿到图片设置，点击的imageButton的图片
				headIcon.setImageBitmap(bitmap);
				try
				{
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The JPEG is encoded at quality 100 into memory first, then the whole buffer
					// is written to the private file at once.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.flush();
					// MODE_PRIVATE replaces any earlier icon. Write errors are
					// dropped, so the new icon then shows only until the screen is rebuilt.
					FileOutputStream fos = openFileOutput("_head_icon.jpg", MODE_PRIVATE);
					stream.writeTo(fos);
					stream.close();
					fos.close();
				}
				catch (Exception e)
				{
				}
			}
			// Runs for every crop result, with or without data, so the camera temp photo is
			// removed after both a finished and a cancelled crop.
			try
			{
				if (tempFile != null && tempFile.exists())
					tempFile.delete();
			}
			catch (Exception e)
			{
			}

		}
	}

	/**
	 * Requests a 1:1 crop scaled to 250 by 250 and returned inline; the PHOTO_REQUEST_CUT branch
	 * of onActivityResult receives it.
	 */
	private void crop(Uri uri)
	{
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Acts only on the positive button, releasing SoundPoolUtils before finishing; other buttons
	 * leave the screen open.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				SoundPoolUtils.Release();
				finish();
			}
		}
	};
}
