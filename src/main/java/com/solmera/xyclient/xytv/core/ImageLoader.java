/*
 * Turns numeric levels and codes into drawable resources and sets them on views. It also loads
 * remote or packaged images through the Fresco pipeline, optionally blurring them with
 * BitmapUtils.fastblur. The level lookups clamp their input into the bounds of fixed resource
 * arrays before indexing, so an out-of-range level shows the first or last image instead of
 * throwing. VIP levels of 2 or less hide the view instead. A View that is not an ImageView gets no
 * image, although loadVipLevelImg still changes its visibility. Static methods are called
 * directly; the instance methods go through the lazily created singleton from getInstance.
 */
package com.solmera.xyclient.xytv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.utils.BitmapUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class ImageLoader {

    /**
     * Index i holds the badge for user level i+1, so the 200 entries cover levels 1 to 200.
     * getLevelImagResId clamps its input into this range.
     */
    private static final int[] levelRes = {
            R.drawable.lv_1, R.drawable.lv_2, R.drawable.lv_3,
            R.drawable.lv_4, R.drawable.lv_5, R.drawable.lv_6, R.drawable.lv_7,
            R.drawable.lv_8, R.drawable.lv_9, R.drawable.lv_10, R.drawable.lv_11,
            R.drawable.lv_12, R.drawable.lv_13, R.drawable.lv_14, R.drawable.lv_15,
            R.drawable.lv_16, R.drawable.lv_17, R.drawable.lv_18, R.drawable.lv_19,
            R.drawable.lv_20, R.drawable.lv_21, R.drawable.lv_22, R.drawable.lv_23,
            R.drawable.lv_24, R.drawable.lv_25, R.drawable.lv_26, R.drawable.lv_27,
            R.drawable.lv_28, R.drawable.lv_29, R.drawable.lv_30, R.drawable.lv_31,
            R.drawable.lv_32, R.drawable.lv_33, R.drawable.lv_34, R.drawable.lv_35,
            R.drawable.lv_36, R.drawable.lv_37, R.drawable.lv_38, R.drawable.lv_39,
            R.drawable.lv_40, R.drawable.lv_41, R.drawable.lv_42, R.drawable.lv_43,
            R.drawable.lv_44, R.drawable.lv_45, R.drawable.lv_46, R.drawable.lv_47,
            R.drawable.lv_48, R.drawable.lv_49, R.drawable.lv_50, R.drawable.lv_51,
            R.drawable.lv_52, R.drawable.lv_53, R.drawable.lv_54, R.drawable.lv_55,
            R.drawable.lv_56, R.drawable.lv_57, R.drawable.lv_58, R.drawable.lv_59,
            R.drawable.lv_60, R.drawable.lv_61, R.drawable.lv_62, R.drawable.lv_63,
            R.drawable.lv_64, R.drawable.lv_65, R.drawable.lv_66, R.drawable.lv_67,
            R.drawable.lv_68, R.drawable.lv_69, R.drawable.lv_70, R.drawable.lv_71,
            R.drawable.lv_72, R.drawable.lv_73, R.drawable.lv_74, R.drawable.lv_75,
            R.drawable.lv_76, R.drawable.lv_77, R.drawable.lv_78, R.drawable.lv_79,
            R.drawable.lv_80, R.drawable.lv_81, R.drawable.lv_82, R.drawable.lv_83,
            R.drawable.lv_84, R.drawable.lv_85, R.drawable.lv_86, R.drawable.lv_87,
            R.drawable.lv_88, R.drawable.lv_89, R.drawable.lv_90, R.drawable.lv_91,
            R.drawable.lv_92, R.drawable.lv_93, R.drawable.lv_94, R.drawable.lv_95,
            R.drawable.lv_96, R.drawable.lv_97, R.drawable.lv_98, R.drawable.lv_99,
            R.drawable.lv_100, R.drawable.lv_101, R.drawable.lv_102, R.drawable.lv_103,
            R.drawable.lv_104, R.drawable.lv_105, R.drawable.lv_106, R.drawable.lv_107,
            R.drawable.lv_108, R.drawable.lv_109, R.drawable.lv_110, R.drawable.lv_111,
            R.drawable.lv_112, R.drawable.lv_113, R.drawable.lv_114, R.drawable.lv_115,
            R.drawable.lv_116, R.drawable.lv_117, R.drawable.lv_118, R.drawable.lv_119,
            R.drawable.lv_120, R.drawable.lv_121, R.drawable.lv_122, R.drawable.lv_123,
            R.drawable.lv_124, R.drawable.lv_125, R.drawable.lv_126, R.drawable.lv_127,
            R.drawable.lv_128, R.drawable.lv_129, R.drawable.lv_130, R.drawable.lv_131,
            R.drawable.lv_132, R.drawable.lv_133, R.drawable.lv_134, R.drawable.lv_135,
            R.drawable.lv_136, R.drawable.lv_137, R.drawable.lv_138, R.drawable.lv_139,
            R.drawable.lv_140, R.drawable.lv_141, R.drawable.lv_142, R.drawable.lv_143,
            R.drawable.lv_144, R.drawable.lv_145, R.drawable.lv_146, R.drawable.lv_147,
            R.drawable.lv_148, R.drawable.lv_149, R.drawable.lv_150, R.drawable.lv_151,
            R.drawable.lv_152, R.drawable.lv_153, R.drawable.lv_154, R.drawable.lv_155,
            R.drawable.lv_156, R.drawable.lv_157, R.drawable.lv_158, R.drawable.lv_159,
            R.drawable.lv_160, R.drawable.lv_161, R.drawable.lv_162, R.drawable.lv_163,
            R.drawable.lv_164, R.drawable.lv_165, R.drawable.lv_166, R.drawable.lv_167,
            R.drawable.lv_168, R.drawable.lv_169, R.drawable.lv_170, R.drawable.lv_171,
            R.drawable.lv_172, R.drawable.lv_173, R.drawable.lv_174, R.drawable.lv_175,
            R.drawable.lv_176, R.drawable.lv_177, R.drawable.lv_178, R.drawable.lv_179,
            R.drawable.lv_180, R.drawable.lv_181, R.drawable.lv_182, R.drawable.lv_183,
            R.drawable.lv_184, R.drawable.lv_185, R.drawable.lv_186, R.drawable.lv_187,
            R.drawable.lv_188, R.drawable.lv_189, R.drawable.lv_190, R.drawable.lv_191,
            R.drawable.lv_192, R.drawable.lv_193, R.drawable.lv_194, R.drawable.lv_195,
            R.drawable.lv_196, R.drawable.lv_197, R.drawable.lv_198, R.drawable.lv_199,
            R.drawable.lv_200
    };

    /**
     * Holds five badges for real-VIP levels 1 to 5. loadRealVipImg picks these when useFlag is 0.
     */
    private static final int[] realVipings = {
            R.drawable.real_viping_1, R.drawable.real_viping_2, R.drawable.real_viping_3,
            R.drawable.real_viping_4, R.drawable.real_viping_5
    };

    /**
     * Runs parallel to realVipings: entry i is the level i+1 badge, used when useFlag is anything
     * other than 0.
     */
    private static final int[] realVipeds = {
            R.drawable.real_viped_1, R.drawable.real_viped_2, R.drawable.real_viped_3,
            R.drawable.real_viped_4, R.drawable.real_viped_5
    };

    /**
     * The upper clamp bounds come from the array lengths. Adding or removing drawables therefore
     * changes the accepted level range without any edit to the lookup methods.
     */
    private static final int MAX_LEVEL = levelRes.length;
    private static final int MAX_REAL_VIP_USING = realVipings.length;
    private static final int MAX_REAL_VIP_USED = realVipeds.length;

    /**
     * getVipLevelImagResId indexes this array by VIP level divided by 10, so each entry covers a
     * band of ten levels. The 21 entries span indices 0 to 20, which matches the cap at 200. From
     * index 10 on, icons repeat in pairs: levels 100 to 119 both show vip_level11, and only level
     * 200 (or higher, after the cap) reaches vip_level16.
     */
    private static final int[] VIP_ICON_ARRAY = new int[]{
            R.drawable.vip_level1,
            R.drawable.vip_level2,
            R.drawable.vip_level3,
            R.drawable.vip_level4,
            R.drawable.vip_level5,
            R.drawable.vip_level6,
            R.drawable.vip_level7,
            R.drawable.vip_level8,
            R.drawable.vip_level9,
            R.drawable.vip_level10,
            R.drawable.vip_level11,
            R.drawable.vip_level11,
            R.drawable.vip_level12,
            R.drawable.vip_level12,
            R.drawable.vip_level13,
            R.drawable.vip_level13,
            R.drawable.vip_level14,
            R.drawable.vip_level14,
            R.drawable.vip_level15,
            R.drawable.vip_level15,
            R.drawable.vip_level16,
    };


    /**
     * Uses the holder-class idiom. sInstance is built when LazyHolder is first initialized, which
     * happens on the first getInstance call. JVM class initialization makes sure that creation
     * runs once, even when several threads call at the same time.
     */
    private static class LazyHolder {
        private static final ImageLoader sInstance = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return LazyHolder.sInstance;
    }

    /**
     * Shows the VIP icon for vipLevel. When getVipLevelImagResId returns -1, for levels 2 or
     * below, it hides the view with INVISIBLE, which keeps its layout space. A null view is
     * ignored.
     */
    public static void loadVipLevelImg(View view, int vipLevel) {
        if (view != null) {
            int resid = getVipLevelImagResId(vipLevel);
            // Android resource ids are positive, so the -1 sentinel is the only result that
            // reaches the else branch.
            if (resid > 0) {
                // Any ImageView, subclasses included, gets the new image before it is made
                // visible.
                if (view instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) view).setImageResource(resid);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(resid);
                }
                // Visibility is set again here because an earlier call with a low level may have
                // left the same view INVISIBLE.
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the user-level badge after clamping level into 1 to 200. For example, 0 shows lv_1 and
     * 350 shows lv_200. A null view, or one that is not an ImageView, gets nothing, and this
     * method never changes visibility.
     */
    public void loadLevelImg(View view, int level) {
        int resid = getLevelImagResId(level);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageResource(resid);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resid);
        }
    }

    /**
     * A level of 0 or below leaves the view untouched. Otherwise useFlag 0 selects the realVipings
     * badge and any other flag selects the realVipeds badge, with level clamped to 1 to 5. For
     * example, level 8 with useFlag 1 shows real_viped_5.
     */
    public void loadRealVipImg(View view, int level, int useFlag) {
        if (level > 0) {
            int resid;

            if (useFlag == 0) {
                resid = getRealVipUsingResId(level);
            } else {
                resid = getRealVipUsedResId(level);
            }

            if (view instanceof SimpleDraweeView) {
                ((SimpleDraweeView) view).setImageResource(resid);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resid);
            }
        }
    }

    //0 -未知 1 -男 2 - 女
    public void loadGenderIcon(View view, int genderCode) {
        // For codes 1 and 2 the view is made visible and cast to ImageView, so it must be a
        // non-null ImageView. Code 0 hides it with GONE, which frees its layout space. Any other
        // code leaves the view exactly as it was.
        if (genderCode == 1) {
            view.setVisibility(View.VISIBLE);
            ((ImageView) view).setImageResource(R.drawable.user_center_male);
        } else if (genderCode == 2) {
            view.setVisibility(View.VISIBLE);
            ((ImageView) view).setImageResource(R.drawable.user_center_female);
        } else if (genderCode == 0) {
            view.setVisibility(View.GONE);
        }
    }

    public static void loadImg(View view, int resid) {
        if (view instanceof SimpleDraweeView) {
            loadImg((SimpleDraweeView) view, "res://com.solmera.xyclient.xytv/" + resid);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resid);
        }
    }

    /**
     * Picks icon_warn for index 1, icon_report for 2 and icon_money for 3. Every other value,
     * including 0 and negatives, falls back to icon_notice. A null view is ignored.
     */
    public static void loadSysNoticeImg(ImageView imageView, int index) {
        if (imageView != null) {
            int resId = R.drawable.icon_notice;
            if (index == 1) {
                resId = R.drawable.icon_warn;
            } else if (index == 2) {
                resId = R.drawable.icon_report;
            } else if (index == 3) {
                resId = R.drawable.icon_money;
            }
            imageView.setImageResource(resId);
        }
    }

    /**
     * Parses url and hands the result to Fresco. When StringUtils.isEmpty reports the url as
     * empty, an empty string is parsed instead, so the view still receives a Uri object.
     */
    public static void loadImg(SimpleDraweeView imageView, String url) {
        if (imageView != null) {
            Uri uri = Uri.parse(StringUtils.isEmpty(url) ? "" : url);
            imageView.setImageURI(uri);
        }
    }

    /**
     * Loads url through an image request whose postprocessor blurs the decoded bitmap with the
     * given radius and scale. When StringUtils.isEmpty reports the url as empty, no request is
     * built and a null Uri is passed to setImageURI. A null imageView is ignored.
     */
    public static void loadImg(final Context context, SimpleDraweeView imageView, String url, final int radius, final float scale) {
        if (imageView != null) {
            Uri uri = !StringUtils.isEmpty(url) ? Uri.parse(url) : null;
            if (uri != null) {
                // process returns void, so any blur must be written into the bitmap Fresco passes
                // in before the image is displayed.
                Postprocessor redMeshPostprocessor = new BasePostprocessor() {
                    @Override
                    public String getName() {
                        return "redMeshPostprocessor";
                    }

                    @Override
                    public void process(Bitmap bitmap) {
                        BitmapUtils.fastblur(context, bitmap, radius, scale);
                    }
                };
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setPostprocessor(redMeshPostprocessor)
                        .build();
                // Passing the view's current controller as the old controller lets Fresco reuse it
                // rather than allocate a new one, which matters when the same view is loaded
                // repeatedly.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(imageView.getController())
                        .build();
                imageView.setController(controller);
            } else {
                imageView.setImageURI(uri);
            }
        }
    }

    /**
     * Performs the same blurred load as the five-argument overload, but with scale fixed at 0.
     * imageView is used without a null check, so callers must pass a non-null view.
     */
    public static void loadImg(final Context context, SimpleDraweeView imageView, String url, final int radius) {
        Uri uri = !StringUtils.isEmpty(url) ? Uri.parse(url) : null;
        if (uri != null) {
            Postprocessor redMeshPostprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return "redMeshPostprocessor";
                }

                @Override
                public void process(Bitmap bitmap) {

                    // Exceptions and OutOfMemoryError thrown by the blur are caught and printed,
                    // so they do not escape process. The bitmap is then shown in whatever state
                    // fastblur left it.
                    try {
                        BitmapUtils.fastblur(context, bitmap, radius, 0);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(redMeshPostprocessor)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        } else {
            imageView.setImageURI(uri);
        }
    }

    public static void loadGif(SimpleDraweeView imageView, int ResId) {
        Uri uri = Uri.parse("res://com.solmera.xyclient.xytv/" + ResId);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
        imageView.setController(controller);
    }

    /**
     * Returns -1 for levels 2 or below, caps levels above 200 at 200, then picks
     * VIP_ICON_ARRAY[level / 10]. For example, level 35 gives index 3 (vip_level4), level 7 gives
     * index 0 (vip_level1), and level 999 gives index 20 (vip_level16).
     */
    private static int getVipLevelImagResId(int level) {
        int realLevel = 0;
        if (level <= 2) {
            return -1;
        } else if (level > 200) {
            realLevel = 200;
        } else {
            realLevel = level;
        }

        // realLevel lies between 3 and 200 here, so integer division keeps the index within 0 to
        // 20.
        return VIP_ICON_ARRAY[realLevel / 10];
    }


    /**
     * Clamps level to 1 to MAX_LEVEL and shifts it to a zero-based index. Level 37 reads
     * levelRes[36] (lv_37), 0 or a negative level reads lv_1, and anything above 200 reads lv_200.
     */
    public int getLevelImagResId(int level) {
        level = Math.max(1, level);
        level = Math.min(MAX_LEVEL, level);

        return levelRes[level - 1];
    }


    /**
     * Applies the same clamp-then-index rule over the five realVipings badges. Level 3 gives
     * real_viping_3, and level 9 is clamped to give real_viping_5.
     */
    public int getRealVipUsingResId(int level) {
        level = Math.max(1, level);
        level = Math.min(MAX_REAL_VIP_USING, level);

        return realVipings[level - 1];
    }


    /**
     * Mirrors getRealVipUsingResId over realVipeds, clamped to 1 to 5. For example, -1 gives
     * real_viped_1.
     */
    public int getRealVipUsedResId(int level) {
        level = Math.max(1, level);
        level = Math.min(MAX_REAL_VIP_USED, level);

        return realVipeds[level - 1];
    }

    //ping值颜色加载
    private final int[] levelping = {
            R.drawable.ping_bad, R.drawable.ping_normal, R.drawable.ping_good};

    /**
     * levelping holds three ping drawables, ordered from bad to good. The level is clamped to 1 to
     * 3; a non-null view then shows levelping[level - 1] and becomes visible. For example, 5
     * becomes 3 (ping_good) and -2 becomes 1 (ping_bad). The clamped level is returned even when v
     * is null.
     */
    public int loadPingImage(ImageView v, int level) {
        level = Math.max(1, level);
        level = Math.min(levelping.length, level);
        if (level > 0 && level <= levelping.length) {
            int resid = levelping[level - 1];
            if (v != null) {
                v.setImageResource(resid);
                v.setVisibility(View.VISIBLE);
            }

        }
        return level;
    }
}
