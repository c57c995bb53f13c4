/*
 * Collects a bar's name, description, head image and cover image, plus an agreement toggle, and
 * turns them into a create request. Each picked image goes through the picker and then a crop step
 * before it is stored in headProperty or coverProperty. checkTerm re-evaluates the create button
 * after every input change. Clicking create requests upload signing for each image that has no URL
 * yet, uploads it with UploadManager and stores the returned URL. Once both URLs exist,
 * checkAndUpload calls createBar, which posts the fields, broadcasts BarCreatedEvent, opens the
 * bar's web page and finishes this screen.
 */
package com.solmera.xyclient.xytv.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.solmera.xyclient.xytv.R
import com.solmera.xyclient.xytv.config.UrlConfig
import com.solmera.xyclient.xytv.core.ImageLoader
import com.solmera.xyclient.xytv.core.ToActivity
import com.solmera.xyclient.xytv.core.event.BarCreatedEvent
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity
import com.solmera.xyclient.xytv.net.callback.HttpHeadMarkResponse
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse
import com.solmera.xyclient.xytv.net.http.RestClient
import com.solmera.xyclient.xytv.net.http.bean.BarBean
import com.solmera.xyclient.xytv.net.http.bean.HttpHead
import com.solmera.xyclient.xytv.net.http.bean.PicItem
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel
import com.solmera.xyclient.xytv.utils.CropPicUtils
import com.solmera.xyclient.xytv.utils.LogPrint
import com.solmera.xyclient.xytv.utils.PermissionUtils
import com.solmera.xyclient.xytv.utils.PicSelectUtils
import com.solmera.xyclient.xytv.utils.StringUtils
import com.upyun.library.common.UploadManager
import com.upyun.library.listener.UpCompleteListener
import com.upyun.library.listener.UpProgressListener
import me.nereo.multi_image_selector.MultiImageSelector
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.HashMap

class CreateBarActivity : BaseFragmentActivity() {

    private lateinit var barAgreementTv: TextView
    private lateinit var barSwitchAgreeTv: TextView
    private lateinit var barCreateBtn: Button
    private lateinit var barCoverIv: SimpleDraweeView
    private lateinit var barHeadIv: SimpleDraweeView
    private lateinit var barDescTv: EditText
    private lateinit var barNameTv: EditText
    /**
     * Holds the crop destination between starting the crop in the picker branch and reading it
     * back in the crop-result branch. It is cleared only after a crop file was found.
     */
    var clipFile: File? = null
    /**
     * Set to true while the create request is outstanding and reset to false in both response
     * callbacks.
     */
    private var inCreatBar = false

    /**
     * Starts true, so the first tap on the agreement switch shows the off icon and clears the
     * flag.
     */
    private var agreeChecked = true
    /**
     * barName holds the trimmed name, while barDesc holds the description as typed.
     */
    private var barName: String? = null
    private var barDesc: String? = null


    /**
     * Each ImageProperty pairs the cropped local file with the URL it gets after upload. A new
     * crop replaces the whole object, so an earlier URL is dropped and the new image is uploaded
     * on the next create.
     */
    private var headProperty = ImageProperty()
    private var coverProperty = ImageProperty()

    /**
     * The picker results use codes 1 and 2 and the crop results use codes 3 and 4; they must stay
     * distinct because onActivityResult routes on them alone.
     */
    companion object {
        private const val CLIP_HEAD_OK = 3
        private const val CLIP_COVER_OK = 4
        private const val REQUEST_HEAD_IMAGE = 1
        private const val REQUEST_COVER_IMAGE = 2
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_bar)
        initView()
    }

    override fun initView() {
        super.initView()
        setWindowTitle(getString(R.string.create_bar))
        showTopBarLine(true)
        barNameTv = findViewById<EditText>(R.id.id_bar_name)
        barDescTv = findViewById<EditText>(R.id.id_bar_desc)
        barHeadIv = findViewById<SimpleDraweeView>(R.id.id_bar_head)
        barCoverIv = findViewById<SimpleDraweeView>(R.id.id_bar_cover)
        barCreateBtn = findViewById<Button>(R.id.btn_bar_create)
        barSwitchAgreeTv = findViewById<TextView>(R.id.id_switch_agree)
        barAgreementTv = findViewById<TextView>(R.id.id_agreement)
        barHeadIv.setOnClickListener { selectImage(REQUEST_HEAD_IMAGE) }
        barCoverIv.setOnClickListener { selectImage(REQUEST_COVER_IMAGE) }
        barNameTv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The new name is passed to checkTerm explicitly because barName still holds the
            // previous value at this point.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = s?.trim()?.toString()
                checkTerm(name, barDesc)
                barName = name
            }
        })

        barDescTv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The description is not trimmed, so a single space counts as a non-empty description.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val desc = s?.toString()
                checkTerm(barName, desc)
                barDesc = desc
            }
        })

        // The icon shows the state after the flip, and checkTerm runs after agreeChecked changes
        // so the button follows the new value.
        barSwitchAgreeTv.setOnClickListener {
            if (agreeChecked) {
                barSwitchAgreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_agree_off, 0, 0, 0)
            } else {
                barSwitchAgreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_agree_on, 0, 0, 0)
            }
            agreeChecked = !agreeChecked
            checkTerm(barName, barDesc)
        }

        barAgreementTv.setOnClickListener {  }

        // Requests signing only for images without a URL, so after a failed create the already
        // uploaded images are reused. For example, if the head has a URL and the cover does not,
        // only the cover is signed, and its upload callback then triggers createBar. If both URLs
        // exist, createBar runs at once.
        barCreateBtn.setOnClickListener {
            showProgress(true, "")
            var urlOk = true
            if (StringUtils.isEmpty(headProperty.url)) {
                urlOk = false
                getUPLoadSignInfo(headProperty)
            }

            if (StringUtils.isEmpty(coverProperty.url)) {
                urlOk = false
                getUPLoadSignInfo(coverProperty)
            }

            if (urlOk) {
                checkAndUpload()
            }

        }

        // This view is the same one as barAgreementTv, so this listener replaces the empty one set
        // above; a View keeps a single click listener.
        findViewById<View>(R.id.id_agreement).setOnClickListener {
            ToActivity.toWebActivity(this@CreateBarActivity, WebIntentModel.Builder(UrlConfig.BAR_ANNOUNCEMENT).create())
        }
    }

    //判断是否是6.0以上的系统
    private fun needCheckPermission() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * On Android 6.0 and later the picker opens only if the read-storage permission check passes.
     * Otherwise this method does nothing more itself.
     */
    private fun selectImage(requestCode: Int) {
        var isPermissionOK = true
        if (needCheckPermission()) {
            if (!PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                isPermissionOK = false
            }
        }
        if (isPermissionOK) {

            MultiImageSelector.create()
                    .showCamera(true) // 是否显示相机
                    .single() // 单选模式
                    .start(this, requestCode)
        }
    }

    /**
     * Handles two stages. A picker result starts a crop into a fresh clipFile with code 3 or 4,
     * and the crop result then stores that file in the matching ImageProperty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogPrint.d(TAG, "requestCode:", requestCode, "resultCode:", resultCode)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_HEAD_IMAGE, REQUEST_COVER_IMAGE -> {
                    if (data != null) {
                        val images = data.getStringArrayListExtra("select_result")
                        if (images != null) {
                            // Only the first path is taken because the picker runs in
                            // single-selection mode.
                            val path = images[0]
                            if (path != null) {
                                LogPrint.d(TAG, "path:", path)
                                val photoPicUri = Uri.parse("file://$path")
                                clipFile = PicSelectUtils.createClipFile()
                                val clipFileUri = Uri.fromFile(clipFile)
                                //裁剪图片
                                CropPicUtils.clipPhotoCreateBar(this, photoPicUri, clipFileUri,
                                        if (requestCode == REQUEST_HEAD_IMAGE) CLIP_HEAD_OK else CLIP_COVER_OK)
                            }
                        }
                    }
                }
                // If clipFile is missing or was not written, nothing changes and the previous
                // image stays in place.
                CLIP_HEAD_OK, CLIP_COVER_OK -> {
                    val cameraPicFile = clipFile
                    if (cameraPicFile != null) {
                        if (cameraPicFile.exists()) {
                            if (requestCode == CLIP_HEAD_OK) {
                                headProperty = ImageProperty(cameraPicFile)
                                ImageLoader.loadImg(barHeadIv, cameraPicFile.toURI().toString())
                            } else {
                                coverProperty = ImageProperty(cameraPicFile)
                                ImageLoader.loadImg(barCoverIv, cameraPicFile.toURI().toString())
                            }
                            // Image presence is part of the button condition, so it is
                            // re-evaluated after a new crop.
                            checkTerm(barName, barDesc)
                            clipFile = null
                        }
                    }
                }
            }
        }
    }

    /**
     * The checks run in order: name, then description, then both image files, then agreement. For
     * example, name "ab", description "x", both files present and agreement on enables the button,
     * while name "a" disables it whatever else holds.
     */
    private fun checkTerm(name: String?, desc: String?) {
        if (!nameCondition(name)) {
            updateCreateBtn(false)
        } else if (!descCondition(desc)) {
            updateCreateBtn(false)
        } else {
            val headExists = headProperty.file?.exists() ?: false
            val coverExists = coverProperty.file?.exists() ?: false
            updateCreateBtn(headExists && coverExists && agreeChecked)
        }
    }

    /**
     * The length is counted after the caller's trim, so " a " becomes "a" with length 1 and fails.
     */
    private fun nameCondition(name: String?) = (name != null && name.length >= 2)

    private fun descCondition(desc: String?) = (desc != null && desc.isNotEmpty())

    /**
     * Sets the enabled state, text colour and background together so the look matches the state.
     */
    private fun updateCreateBtn(termFine: Boolean) {
        if (termFine) {
            barCreateBtn.isEnabled = true
            barCreateBtn.setTextColor(Color.WHITE)
            barCreateBtn.setBackgroundResource(R.drawable.bg_rect_corner_normal)
        } else {
            barCreateBtn.isEnabled = false
            barCreateBtn.setTextColor(resources.getColor(R.color.app_font_t1_color))
            barCreateBtn.setBackgroundResource(R.drawable.bg_rect_corner_disable)
        }
    }

    /**
     * Sends the file name for signing. An empty name is sent when no file is set. The
     * ImageProperty travels as the response mark and comes back through getMark(), so each
     * signature is applied to the image it was requested for.
     */
    private fun getUPLoadSignInfo(imageProperty: ImageProperty) {

        val param = HashMap<String, String>()
        param["filename"] = (imageProperty.file?.name ?: "")

        RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, param,
                object : HttpHeadMarkResponse<ImageProperty, PicSignItem>(imageProperty, 0, PicSignItem::class.java) {
                    override fun onFailure(arg3: Exception) {
                        showProgress(false, "")
                        showTopFloatView(true, R.string.upload_fail, 2000)
                    }

                    override fun onSuccess(statusCode: Int, basejson: HttpHead<PicSignItem>?) {
                        if (basejson == null) {
                            showProgress(false, "")
                            showTopFloatView(true, R.string.upload_fail, 2000)
                        } else {
                            // Continues only when errcode is 0 and data is present. Otherwise the
                            // server message is shown and the progress indicator is hidden.
                            if (basejson.errcode == 0 && basejson.data != null) {
                                val picSignItem = basejson.data
                                Log.i(TAG, "picSignItem:$picSignItem")

                                this@CreateBarActivity.upLoadPic(picSignItem, getMark())

                            } else {
                                showProgress(false, "")
                                showTopFloatView(true, basejson.msg, 2000)
                            }
                        }
                    }
                })
    }

    /**
     * Uploads the file with the bucket, policy and signature from the signing step. On a parsed
     * code of 200 it stores the URL and calls checkAndUpload, so whichever of the two uploads
     * finishes last starts createBar.
     */
    private fun upLoadPic(picSignItem: PicSignItem, imageProperty: ImageProperty) {
        val completeListener = object : ImageUpCompleteListener(imageProperty) {
            override fun onComplete(isSuccess: Boolean, result: String?) {
                if (isSuccess && result != null) {
                    val pItem = JSON.parseObject(result, PicItem::class.java)
                    Log.i(TAG, "onComplete PicItem:" + pItem.url)
                    if (pItem.code == 200) {
                        imageProperty.url = pItem.url
                        checkAndUpload()
                    } else {
                        Log.i(TAG, "completeListener fail 1:")
                        showTopFloatView(true, pItem.message, 2000)
                        showProgress(false, "")
                    }
                } else {
                    Log.i(TAG, "completeListener fail 2:" + result)
                    showProgress(false, "")
                    showTopFloatView(true, R.string.reg_req_err, 2000)
                }
            }
        }

        // Progress updates are received but ignored.
        val upLoadListener = UpProgressListener { total, max ->

        }

        UploadManager.getInstance().formUpload(imageProperty.file, picSignItem.bucket, picSignItem.policy, picSignItem.signature, completeListener, upLoadListener)
    }

    /**
     * Called after the click and after each successful upload, and creates the bar only once both
     * URLs are non-empty.
     */
    private fun checkAndUpload() {
        if (!StringUtils.isEmpty(headProperty.url) && !StringUtils.isEmpty(coverProperty.url)) {
            createBar()
        }
    }

    /**
     * Sends the trimmed name, the uploaded head and cover URLs, the description and the agreement
     * flag as "1" or "0". A null field is sent as an empty string.
     */
    private fun createBar() {

        inCreatBar = true

        val param = HashMap<String, String>()
        param["name"] = (barName ?: "")
        param["face"] = (headProperty.url ?: "")
        param["cover"] = (coverProperty.url ?: "")
        param["intro"] = (barDesc ?: "")
        param["agree"] = (if (agreeChecked) 1 else 0).toString()

        RestClient.getInstance().post(UrlConfig.CREATE_BAR, param,
                object : HttpHeadResponse<BarBean>(BarBean::class.java) {

                    override fun onFailure(exception: Exception?) {
                        inCreatBar = false
                        showTopFloatView(true, R.string.reg_req_err, 2000)
                        showProgress(false, "")
                    }

                    override fun onSuccess(statusCode: Int, response: HttpHead<BarBean>?) {

                        // The flag is reset and progress is hidden before the response is
                        // inspected, so every outcome ends in the same idle state.
                        inCreatBar = false
                        showProgress(false, "")

                        LogPrint.d(TAG, "createBar response:" + response)

                        if (response == null) {
                            showTopFloatView(true, R.string.reg_req_err, 2000)
                        } else {
                            // Success requires errcode 0 and non-null data. Other subscribers to
                            // the default EventBus are notified before this screen is replaced by
                            // the bar's page.
                            if (response.errcode == 0 && response.data != null) {
                                EventBus.getDefault().post(BarCreatedEvent())
                                // The page URL is formed by appending crowd_id directly to
                                // BAR_POST_LIST.
                                ToActivity.toWebActivity(this@CreateBarActivity, WebIntentModel.Builder(UrlConfig.BAR_POST_LIST + response.data.crowd_id).create())
                                finish()
                            } else {
                                showTopFloatView(true, response.msg, 2000)
                            }
                        }
                    }
                })

    }

    /**
     * Both fields are mutable: file is set from a crop, and url is filled in later by the upload
     * callback.
     */
    data class ImageProperty(var file: File? = null, var url: String? = null)

    /**
     * Carries the ImageProperty with the completion listener, while the callback in upLoadPic
     * reads the captured parameter directly.
     */
    private abstract class ImageUpCompleteListener(val imageProperty: ImageProperty) : UpCompleteListener
}
