/*
 * Turns an existing input layout (image preview, answer EditText, submit button) into an answer
 * composer that can attach a photo and send text. The constructor finds the views in the given
 * root. It picks a length limit and empty-input message from questionType, greys out the submit
 * button and restores a draft saved under a per-type, per-key preference entry. The host activity
 * must pass its results to handleActivityResult, which takes a captured or picked image through
 * compression and cropping into the preview. submit checks the text, then calls a listener or
 * starts an upload; the sending flag blocks repeat submits until cleared.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.StringUtil;
import com.calsazo.util.BitmapDecoder;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.calsazo.education.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import song.image.crop.CropImageActivity;

public class InputView extends RelativeLayout {
	
	/**
	 * Stored as given; activity is set only when context is an Activity and stays null otherwise,
	 * yet takePhoto and several result branches dereference it directly.
	 */
	Context context;
	Activity activity;
	
	// 作为后续toast的parent view
	private View panelView = null;
	
	/**
	 * Compared only against the literals "1", "4", "5" and "6" to choose limits, visible views and
	 * the submit route; any other value takes the default path.
	 */
	String questionType;
	
	/**
	 * Set only for type "1" gallery picks, from BitmapDecoder.validate on the original file.
	 */
	boolean imageValid = false; // 图片是否OK
	/**
	 * Set by showBitmap and cleared by reset(true) or a preview "delete" result; submit accepts
	 * empty text only while it is true.
	 */
	boolean hasImage = false; // 用户是否有上传图片
	/**
	 * Set on entering submit and cleared on every rejected path, when the needed listener is null,
	 * and by reset; while true, further submits only show a toast.
	 */
	boolean sending = false;  // 是否正在发送
	
	/** 上传的图片在本地的路径 */
	String imagePath = null;
	// 输入的text
	/** 包含baseText 稍后会验证 */
	public String content;
	/** 文字答案 */
	public String answerText = null;
	/** 输入答案文字的原始前缀 */
	public String baseText;
	
	protected Callback sendListener;
	protected InputCallback inputListener;
	
	public EditText answerEdit;
	private ImageView previewImage;
	// 显示文案信息
	TextView answerTip;
	// 用户点击提交
	Button submitButton;

	// 提示信息
	private String emptyTip = "请上传解答图片，或输入解答文字";
	// 缓存answer数据的key值
	private String key;
	
	/**
	 * Output of AppUtil.compress for the latest capture or pick; the 6709 result loads it into the
	 * preview and makes it imagePath.
	 */
	private String compressedPath;
	
	/**
	 * Static, so every InputView shares the handle assigned by the most recent constructor; drafts
	 * stay apart only through getStorageKey.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor prefsEditor;
	private final String tag = "InputView";
	
	public final void setImagePath(String path) {
		this.imagePath = path;
	}

	/**
	 * Default limit of 800 characters; the constructor lowers it to 150 for type "1" and to 60 for
	 * types "4", "5" and "6".
	 */
	int maxLength = 800;

    private boolean useEditorView = false;
	
    /**
     * Base constructor used by the public ones; it only records the context and, when possible,
     * the Activity.
     */
    private InputView(Context context) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }
    
	/**
	 * @param context 传入的context的实例必须是Activity的类型
	 * @param mRootView 输入区域的root view
	 * @param questionType 问题类型，用来控制显示入口
	 * @param panelView toast相对的view
	 * @param key 设置缓存key
	 */
	public InputView(Context context, RelativeLayout mRootView, String questionType, View panelView, String key) {
        this(context, mRootView, questionType, panelView, false, key);
	}

	public InputView(Context context, RelativeLayout mRootView, String questionType, View panelView, boolean useEditorView, String key) {
		this(context);

		this.questionType = questionType;
		this.panelView = panelView;
		this.useEditorView = useEditorView;

        this.key = key;
		
		previewImage = (ImageView) mRootView.findViewById(R.id.load_image);
		answerEdit = (EditText) mRootView.findViewById(R.id.input_answer);
		submitButton = (Button) mRootView.findViewById(R.id.answer);
		
		if ("4".equals(questionType)) {
			maxLength = 60;
		}
		if ("1".equals(questionType)) {
			maxLength = 150;
		}
		
		// Types "5" and "6" hide the image entry and use the tip view; only "5" makes the tip
		// clickable, while "6" just shows it.
		if("5".equals(questionType) || "6".equals(questionType)){
			previewImage.setVisibility(View.GONE);
			answerTip = (TextView)mRootView.findViewById(R.id.tv_answer);
			emptyTip = "输入内容后才能留言哟~~";
			maxLength = 60;
			if("5".equals(questionType)){
				answerTip.setOnClickListener(new TipClickListener(this));
			}
			else{
				answerTip.setVisibility(View.VISIBLE);
			}
			
		}
		
		// submitButton置灰
		submitButton.setClickable(false);
		submitButton.setEnabled(false);
		submitButton.setBackgroundResource(R.drawable.textview_unpress);
		submitButton.setTextColor(context.getResources().getColor(R.color.gray));
		// 监听输入变化
		answerEdit.addTextChangedListener(new InputTextWatcher(this));
		
		// 用户提交
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		// toast相对位置
		if(this.useEditorView){
            ToastUtil.setAnchorView(context, answerEdit);
        }
        else {
            ToastUtil.setAnchorView(context, this.panelView);
        }
		// 上传图片
		previewImage.setOnClickListener(new ImageClickListener(this));

		// Restores any draft for this type and key into the field, cursor at the end; a missing
		// entry yields an empty string.
		prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		// load 输入框文案
		String content = "";
		if (prefs != null) {
			content = prefs.getString(getStorageKey(), "");
			setInputText(content);
		}

		setInputText(content);
	}


	
	// 显示tip
	public final void setAnswerTip(String tip){
		if(answerTip!=null){
			answerTip.setText(tip);
			answerTip.setVisibility(View.VISIBLE);
		}
	}
	
	// prefs key值
	private String getStorageKey() {
		// For example type "4" and key "123" give "InputView_4_123", so each question keeps its
		// own draft.
		return tag + "_" + questionType + "_" + key;
	}

	public final void setSendListener(Callback sendListener) {
		this.sendListener = sendListener;
	}
	
	public final void setInputListener(InputCallback inputListener){
		this.inputListener = inputListener;
	}


	
	/**
	 * Offers two choices, camera and album, whose selection is handled by PickChoiceListener bound
	 * to this view.
	 */
	protected final void showPickDialog() {
		final String[] names = { "拍照", "从相册选择"};
		MenuDialog dialog = new MenuDialog(context, "选择图片", names, new PickChoiceListener(this));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * The camera writes to a fixed realimg.jpg, on external storage when mounted or else in the
	 * app files dir, so each capture overwrites the last. imagePath is set before launching so the
	 * request 2 result can find the file.
	 */
	public final void takePhoto() {
		Intent getImageByCamera = new Intent();
		getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		getImageByCamera.addCategory(Intent.CATEGORY_DEFAULT);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			imagePath = Environment.getExternalStorageDirectory() + "/realimg.jpg";
		} else {
			imagePath = context.getFilesDir() + "/realimg.jpg";
		}
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
		// 拍照请求
		activity.startActivityForResult(getImageByCamera, 2);
	}
	public final void submit() {
	    if(sending){
	        ToastUtil.show(context, "已经有内容在发送了");
	        return;
	    }else{
    		sending = true;
    		// The hint is prepended only when both hint and baseText are non-empty; e.g. hint
    		// "Answer: " and typed " x " give content "Answer: x".
    		if (!TextUtils.isEmpty(answerEdit.getHint()) && !TextUtils.isEmpty(baseText)) {
    			content = answerEdit.getHint()+answerEdit.getText().toString().trim();
    		} else {
    			content = answerEdit.getText().toString().trim();
    		}
    		
    		// Rejects empty content when no image is attached.
    		if (!hasImage && TextUtils.isEmpty(content)) {
    			ToastUtil.show(context, emptyTip);
    			sending = false;
    		} else if (!hasImage && !TextUtils.isEmpty(content) 
    				&& !TextUtils.isEmpty(baseText) 
    				&& content.equalsIgnoreCase(baseText.trim())) {
    		    
    			// Rejects content equal to the trimmed baseText ignoring case, meaning only the
    			// prefix was entered.
    			ToastUtil.show(context, emptyTip);
    			sending = false;
    		} else {
    			// The limit applies to the combined content including any hint, e.g. 61 characters
    			// fail for type "4".
    			if(content != null && content.length() > maxLength){
    			    ToastUtil.show(context,"您不能输入超过"+maxLength+"个字");
    			    sending = false;
    			}
    			else{
    				// Type "4": image only is just uploaded; image plus text sends the text
    				// through the listener, then clears content and uploads; text only is sent.
    				// answerText is emptied before onSend, and the method returns early.
    				if ("4".equals(questionType)) {
    					if(!StringUtil.isEmpty(imagePath)){ // 带图片
    						if(StringUtil.isEmpty(content)){ // 纯图片
    							uploadImage();
    						}
    						else{  // 图片+文字
    							if (sendListener != null) {
    		    					answerText = "";
    		    					sendListener.onSend();
    		    				}else{
    		    				    sending = false;
    		    				}
    							content = "";
    							uploadImage();
    						}
    					}
    					else{
    						if (sendListener != null) { // 纯文字
    	    					answerText = "";
    	    					sendListener.onSend();
    	    				}else{
    	    				    sending = false;
    	    				}
    					}
    					return;
    				} else if("5".equals(questionType) || "6".equals(questionType)) {
    					// Types "5" and "6" pass the raw field text, without the hint or trimming,
    					// to inputListener.
    					if (inputListener != null) {
    						inputListener.onInput(answerEdit.getText().toString());
    					}
    					else
    					{
    						sending = false;
    					}
    				}else{ // 其他类型 有图片时上传
    					// Other types: an image path makes this an upload, and the send listener
    					// is not called on that path.
    					if(!StringUtil.isEmpty(imagePath)){ 
    						uploadImage();
    					} else {
    						if (sendListener != null) {
    							sendListener.onSend();
    						} else{
    						    sending = false;
    						}
    					}
    				}
    			}
    		}
	    }
	}

	// 拍照或选图，提交的时候上传图片
	private void uploadImage(){
		// Uploads the file at imagePath tagged with questionType; the outcome is delivered to an
		// UploadCallback bound to this view.
		GradeSubjectRequest mRequest = new GradeSubjectRequest(context);
		mRequest.setCallback(new UploadCallback(this));
		mRequest.upload(imagePath, this.questionType);
	}

	/**
	 * Always clears sending; only with needToast does it also drop the image, text, answerText and
	 * prefix, and saveDraft then deletes the stored draft because the field is empty.
	 */
	public final void reset(boolean needToast) {
	    sending = false;
        if (needToast) {
            hasImage = false;
            imagePath = "";
            previewImage.setImageResource(R.drawable.camera_selector);
            answerEdit.setText("");
            answerText = "";
            baseText = "";
    		saveDraft();
            ToastUtil.setAnchorView(context, panelView);
        }
	}

	/**
	 * @param hint 输入框 hint
	 * @param submit 提交按钮文案
	 */
	public final void setHint(String hint, String submit) {
		answerEdit.setHint(hint);
		submitButton.setText(submit);
	}

	/**
	 * Showing any bitmap marks an image as attached and enables submit.
	 */
	public final void showBitmap(Bitmap bitmap) {
		previewImage.setImageBitmap(bitmap);
		submitButton.setClickable(true);
		submitButton.setEnabled(true);
		submitButton.setBackgroundResource(R.drawable.textview_style);
		submitButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
		hasImage = true;
	}

	/**
	 * The field's text is Editable, so the cast holds; moving the selection to the end places the
	 * cursor after restored text.
	 */
	public final void setInputText(String content) {
		answerEdit.setText(content);
		CharSequence text = answerEdit.getText();
		Spannable span = (Spannable) text;
		Selection.setSelection(span, text.length());
	}

	/**
	 * inner invoke for Activity result
	 * @param requestCode
	 */
	public final void handleActivityResult(int requestCode, int resultCode, final Intent data) {
		// Request 2 is the camera capture started by takePhoto; 99, 222, 10 and 6709 are handled
		// below.
		if (requestCode == 2) {
			// 拍照返回
			if (resultCode == Activity.RESULT_OK) {
				// An empty path after a successful capture is shown to the user and reported to
				// analytics with the device model.
				if (TextUtils.isEmpty(imagePath)) {
				    if (this.activity != null) {
				        ToastUtil.show(this.activity, "拍摄图片失败，请重试");
				    }

					String model = Build.MODEL;
					MobclickAgent.reportError(EDUApplication.getInstance(), "inputView onActivityResult filePath null model " + model);
				} else {
					compressedPath = AppUtil.compress(context, imagePath.toString());
					// 裁剪: the crop (request 6709) is written over the compressed file and shown then
					Uri cropped = Uri.fromFile(new File(compressedPath));
					activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(cropped)
							.putExtra(MediaStore.EXTRA_OUTPUT, cropped), 6709);
				}
			}
		} else if (requestCode == 99) {
			// 相册选取图片成功
			if (data != null && data.getData() != null && !CropImageActivity.b) {
						// Restored on IOException so a failed pick keeps the previously chosen
						// image.
						String previousPath = imagePath;
						try {
							Bitmap mBitmap = null;
							Uri photoUri = data.getData();
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								imagePath = Environment.getExternalStorageDirectory() + "/realimg.jpg";
							} else {
								imagePath = this.activity.getFilesDir() + "/realimg.jpg";
							}
							mBitmap = AppUtil.decodeBitmap(this.activity, photoUri, imagePath);
							// After decoding, imagePath is replaced by the path AppUtil.getPath
							// resolves for the URI.
							imagePath = AppUtil.getPath(this.activity, photoUri);

							// Type "1" validates the original file, closing the stream in finally,
							// and keeps the first decoded bitmap; other types decode again from
							// the compressed copy.
							if ("1".equals(questionType)) {
								File file = new File(imagePath);
	                            FileInputStream sourceStream = new FileInputStream(file);
	                            try {
	                                BitmapDecoder decoder = new BitmapDecoder();
									imageValid = decoder.validate(sourceStream);
	                            } finally {
	                                sourceStream.close();
	                            }
								compressedPath = AppUtil.compress(context, imagePath);

							} else {
								compressedPath = AppUtil.compress(context, imagePath);
								mBitmap = AppUtil.decodeBitmap(this.activity, photoUri, compressedPath);
							}
							showBitmap(mBitmap);
						} catch (IOException e) {
							e.printStackTrace();
							imagePath = previousPath;
							ToastUtil.show(context, "选择图片失败，请重试");
						}
					
			} else {
				CropImageActivity.b = false;
			}
		} else if (222 == requestCode) {
			// 图片预览返回
			if (Activity.RESULT_OK == resultCode) {
				// This branch reads data's extras without a null check.
				String result = data.getExtras().getString("result");
				// "delete" removes the image; submit is greyed only when the field is also empty,
				// so typed text keeps it enabled.
				if ("delete".equals(result)) {
					imagePath = "";
					hasImage = false;

					if (answerEdit.getText().toString().length() == 0) {
						// 置灰提交按钮
						submitButton.setEnabled(false);
						submitButton.setClickable(false);
						submitButton.setBackgroundResource(R.drawable.textview_unpress);
						submitButton.setTextColor(context.getResources().getColor(R.color.gray));
					}
					
					previewImage.setImageResource(R.drawable.camera_selector);
				}
			}
		} else if (10 == requestCode) {
			// 裁剪预览返回
			if (11 == resultCode) {
				// Result code 11 carries the cropped file path, which is previewed and enables
				// submit.
				String mCroppedImgPath = data.getStringExtra("croppath");
				Bitmap mBitmap = BitmapFactory.decodeFile(mCroppedImgPath);
				previewImage.setImageBitmap(mBitmap);
				submitButton.setClickable(true);
				submitButton.setEnabled(true);
				submitButton.setBackgroundResource(R.drawable.textview_style);
				submitButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
			}
		} else if (6709 == requestCode) {
			// Acts only when CropImageActivity.b is set, then clears it; the loaded compressedPath
			// becomes the upload path.
			if (CropImageActivity.b ) {

				// 选择图 裁切好的
				if (compressedPath != null) {
					Bitmap mBitmap = AppUtil.loadBitmap(compressedPath);
					showBitmap(mBitmap);
					imagePath = compressedPath;
				}
				CropImageActivity.b = false;
			} 
		}
	}

	/**
	 * 持久化存储输入框文案
	 */
	public final void saveDraft() {
		// Empty text removes the entry only if present; otherwise the text is stored. commit
		// writes synchronously.
		if (prefs != null) {
			prefsEditor = prefs.edit();
			String content = this.answerEdit.getText().toString();
			if (TextUtils.isEmpty(content)) {
				if (prefs.contains(getStorageKey())) {
					prefsEditor.remove(getStorageKey());
					prefsEditor.commit();
				}
			} else {
				prefsEditor.putString(getStorageKey(), content).commit();
			}
		}
	}
}
