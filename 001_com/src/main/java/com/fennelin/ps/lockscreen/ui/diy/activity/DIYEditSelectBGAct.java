package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fennelin.image.crop.CropImageAct;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.util.log.Logger;

import java.io.File;

/**
 * Shows an empty layout, opens the gallery picker and passes the chosen image to CropImageAct,
 * which writes the crop to photoPath; the crop's OK result goes back to the caller.
 */
public class DIYEditSelectBGAct extends BaseActivity {

    private static final String logTag = DIYEditSelectBGAct.class.getSimpleName();
    private String photoPath;   //这里会指定裁剪图片的生成路径
    private int quality;        //这里会指定裁剪图片的质量

    /**
     * Same extras as DIYEditSelectBgLocalAct.start; the result comes back with request code 1.
     */
    public static void startSelect(Activity activity, String photoPath, int qulatity) {
        Intent intent = new Intent(activity, DIYEditSelectBGAct.class);
        intent.putExtra("photoPath", photoPath);
        intent.putExtra("qulatity", qulatity);
        activity.startActivityForResult(intent, 1);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void initContent(Bundle savedInstanceState) {
        Bundle bundle = this.getIntent().getExtras();        //得到传过来的bundle
        photoPath = bundle.getString("photoPath");
        // The extra key is spelled qulatity; DIYEditSelectBgLocalAct.start uses the same spelling,
        // so keep the two in step.
        quality = bundle.getInt("qulatity");

        // The picker opens only on first creation; after a recreation it is already open and its
        // result still arrives here.
        if(savedInstanceState == null){
            //弹出一个选择框,选择从相册中选择图片
            Intent intent=new Intent("android.intent.action.GET_CONTENT");
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent,1);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.empty;
    }


    @Override
    public final void finishWithAnim() {
        finish();
        overridePendingTransition(0, R.anim.popup_dialog_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data!=null&&data.getData()!=null){
            Logger.log(logTag, "resultCode : "+ resultCode + " url :" + data.getData().toString());
        }
        if(resultCode == RESULT_OK){    //如果回调是有意义的
            switch (requestCode){
                case 1:     //这个请求码是启动相册的
                    if((data!=null)&&(data.getData()!=null)){
                        //让其跳转到裁剪界面
                        Uri uri = data.getData();
                        if(uri == null){
                            showToast("图片获取失败");
                            break;
                        }

                        File photoFile = new File(photoPath);
                        Intent intent = new Intent(DIYEditSelectBGAct.this, CropImageAct.class);
                        intent.setDataAndType(uri,"image/*");                //这里是原图的Uri
                        // The crop target is fixed at 720 by 1280, a 9:16 portrait size.
                        intent.putExtra("CROP_X",720);                                                  //这里要求裁剪图片的宽
                        intent.putExtra("CROP_Y",1280);                                                 //这里要求裁剪图片的高
                        intent.putExtra("IMAGE_FORMAT", 1);                        //这里要求裁剪图片的保存格式
                        intent.putExtra("IMAGE_QULITY", quality);                                               //这里要求裁剪图片的质量
                        intent.putExtra("resize",false);                           //这里指定不进行缩放
                        intent.putExtra("output",Uri.fromFile(photoFile));         //这里指定输出Uri

                        // Request code 2 marks this request as the crop; code 1 is the gallery
                        // pick.
                        startActivityForResult(intent , 2);                        //记得修改请求码，标记此次请求为裁剪
                        // This screen stays open for the crop's result.
                        return;
                    }else{
                        showToast("选择背景失败");
                    }
                    break;
                case 2:     //裁剪完成，把结果交给调用方
                    setResult(RESULT_OK, data);
                    break;

            }
        }

        // Runs for every other result, including cancel and failure, so this screen does not stay
        // open once the pick or the crop has ended.
        finishWithAnim();
    }
}
