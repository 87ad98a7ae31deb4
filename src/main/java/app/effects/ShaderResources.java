/*
 * Declares a fixed table of named int constants and nothing else: there is no state, no method and
 * no behaviour. Every value is a hexadecimal literal beginning 0x7f0e, so entries differ only in
 * their low 16 bits, and the order of declaration does not follow the numeric order. Because each
 * field is static final with a literal initializer, Java treats it as a constant expression.
 * Callers copy the value into their own class files, and a constant can serve as a switch case
 * label. A changed value only reaches classes that are recompiled.
 */
package app.effects;

/**
 * Being final, the class cannot be subclassed, and it holds only static fields, so callers read
 * the constants as ShaderResources.name without creating an instance.
 */
public final class ShaderResources {

   /**
    * For matching printed ints back to names, 0x7f0e0000 is 32526 × 65536 = 2131623936, so this
    * entry, 0x7f0e0003, prints as 2131623939; the other entries follow by adding their low part.
    */
   public    static final  int am_bling_white =0x7f0e0003;

	/**
	 * The mtr-prefixed entries are declared in three places in this class, yet together they fill
	 * 0x7f0e0086 through 0x7f0e0096 with no hole, so any value in that span is already held by one
	 * of them.
	 */
	public static final int mtrgr_fsh =0x7f0e0092;
	public static final int mtr_scale_fsh =0x7f0e0088;
	public static final int mtr_scale2_fsh =0x7f0e0086;
	public static final int mtr_scale3_fsh =0x7f0e0087;
	public static final int vertext_shader =0x7f0e00d3;
	public static final int debug_fsh = 0x7f0e0039;
	/**
	 * The dispersion entries are also scattered: this pair holds 0x42 and 0x43, and further down
	 * the same prefix holds 0x3d to 0x41, 0x44, 0x47 and 0x48.
	 */
	public static final int dispersion_inpaint_fs = 0x7f0e0042;
	public static final int dispersion_inpaint_mask_fs = 0x7f0e0043;
	public static final int lgt3col_fsh = 0x7f0e007e;
	public static final int palettes_fsh = 0x7f0e009d;
	public static final int colorgird_fsh = 0x7f0e002e;
	public static final int sketch_fsh = 0x7f0e00ca;
	/**
	 * heart_beat (0x70) and jy_heart_beat (0x72) are not adjacent, because hsl_ps, declared much
	 * further down, holds 0x71 between them.
	 */
	public static final int  heart_beat =0x7f0e0070;
	public static final int  jy_heart_beat =0x7f0e0072;

	public static final int mtrbl_fsh =0x7f0e008a;
	public static final int mtrgn_fsh =0x7f0e0091;
	public static final int mtrdk_fsh =0x7f0e008e;
	public static final int var_sc_fsh =0x7f0e00d2;
	public static final int lut_sc_fsh =0x7f0e007f;
	public static final int mask_fs = 0x7f0e0082;
	public static final int mtrbi_fsh =0x7f0e0089;
	public static final int mtrdt_fsh =0x7f0e008f;
	public static final int mtrbp_fsh =0x7f0e008b;
	public static final int mtrlx_fsh =0x7f0e0094;
	/**
	 * The pr_ entries hold 0x9f through 0xa8 in the alphabetical order of their names, from
	 * pr_aac_fsh at 0x9f to pr_add_fsh at 0xa8, even though they are declared in a different order
	 * here.
	 */
	public static final int pr_acc_fsh =0x7f0e00a5;
	public static final int pr_add_fsh =0x7f0e00a8;
	public static final int pr_adc_fsh =0x7f0e00a7;
	public static final int pr_ace_fsh =0x7f0e00a6;
	public static final int pr_aac_fsh =0x7f0e009f;
	public static final int pr_abe_fsh =0x7f0e00a2;
	public static final int pr_aae_fsh =0x7f0e00a0;
	public static final int smart_denoise_fs = 0x7f0e00cb;
	public static final int outline_fs = 0x7f0e009a;
	/**
	 * The two blzeitenthres entries are declared in the opposite order to their values: the name
	 * ending in 2 holds 0x29 and the one ending in 1 holds 0x28.
	 */
	public static final int blzeitenthres2_fsh = 0x7f0e0029;
	public static final int blzeitenthres1_fsh =0x7f0e0028;
	public static final int shadow_fs = 0x7f0e00c4;
	public static final int fill_fs = 0x7f0e0057;
	public static final int feather_fs = 0x7f0e0056;
	public static final int compose2_fsh =0x7f0e0032;
	public static final int compose1_fsh =0x7f0e0031;
	public static final int face_fs =0x7f0e0051;
	public static final int dispersion_pointsprite_fs = 0x7f0e0047;
	public static final int dispersion_inpaint_vs = 0x7f0e0044;
	public static final int dispersion_final_fs = 0x7f0e0041;
	public static final int dispersion_disperse_mask_fs = 0x7f0e0040;
	public static final int dispersion_composite_fs = 0x7f0e003f;
	public static final int dispersion_base_vs = 0x7f0e003e;
	public static final int dispersion_base_fs = 0x7f0e003d;
	public static final int coeffdius_fsh =0x7f0e002c;
	public static final int clonestamp_fs = 0x7f0e002b;
	public static final int cloneshow_fs = 0x7f0e002a;
	public static final int colordots_fsh =0x7f0e002d;
	public static final int wobble =0x7f0e00d8;
	public static final int shake_down_fast_fs = 0x7f0e00c6;
	public static final int sobel_edge =0x7f0e00cc;
	public static final int pulse = 0x7f0e00b4;
	public static final int blend_vs = 0x7f0e0022;
	/**
	 * Across this run the blend values rise with the alphabetical order of the names, read from
	 * the bottom up: blend_color 0x07, blend_color_fs 0x08, blend_colorburn_fs 0x09 and so on to
	 * blend_vividlight_fs 0x21, then blend_vs 0x22. The missing 0x13, between blend_hue_fs 0x12
	 * and blend_lightercolor_fs 0x14, is blend_lighten_fs, declared near the end of the class.
	 */
	public static final int blend_vividlight_fs = 0x7f0e0021;
	public static final int blend_subtract_fs = 0x7f0e0020;
	public static final int blend_softlight_fs =0x7f0e001f;
	public static final int blend_screen_fs = 0x7f0e001e;
	public static final int blend_saturation_fs = 0x7f0e001d;
	public static final int blend_pinlight_fs = 0x7f0e001c;
	public static final int blend_overlay_fs = 0x7f0e001b;
	public static final int blend_normal_fs = 0x7f0e001a;
	public static final int blend_multiply_fs = 0x7f0e0019;
	public static final int blend_luminosity_fs = 0x7f0e0018;
	public static final int blend_linearlight_fs = 0x7f0e0017;
	public static final int blend_lineardodge_fs = 0x7f0e0016;
	public static final int blend_linearburn_fs = 0x7f0e0015;
	public static final int blend_lightercolor_fs = 0x7f0e0014;
	public static final int blend_hue_fs = 0x7f0e0012;
	public static final int blend_hardmix_fs = 0x7f0e0011;
	public static final int blend_hardlight_fs = 0x7f0e0010;
	public static final int blend_exclusion_fs = 0x7f0e000f;
	public static final int blend_divide_fs = 0x7f0e000e;
	public static final int blend_difference_fs = 0x7f0e000d;
	public static final int blend_darkercolor_fs = 0x7f0e000c;
	public static final int blend_darken_fs = 0x7f0e000b;
	public static final int blend_colordodge_fs =0x7f0e000a;
	public static final int blend_colorburn_fs = 0x7f0e0009;
	/**
	 * blend_color and blend_color_fs are separate constants, 0x07 and 0x08, so passing one where
	 * the other is expected yields a different value without any compile error.
	 */
	public static final int blend_color = 0x7f0e0007;
	public static final int blend_color_fs =  0x7f0e0008;
	public static final int alpha_reverse = 0x7f0e0002;
	public static final int alpha_blend_vs = 0x7f0e0001;
	/**
	 * alpha_blend_fs holds 0x7f0e0000, the smallest value in the table; the next two entries
	 * follow it at 0x01 and 0x02.
	 */
	public static final int alpha_blend_fs = 0x7f0e0000;
	public static final int custom_fs = 0x7f0e0035;
	/**
	 * The custom group spans 0x35 to 0x38 and sits directly after composite_fs at 0x34.
	 */
	public static final int custom_unpremultiply_fs =  0x7f0e0037;
	public static final int custom_premultiply_fs =  0x7f0e0036;
	public static final int custom_vs =  0x7f0e0038;
	public static final int comics = 0x7f0e002f;
   public static final int compose_zegma_fsh = 0x7f0e0033;
   public static final int composite_fs = 0x7f0e0034;
   public static final int compare_fs = 0x7f0e0030;

	public static final int glass_blur = 0x7f0e006e;
	public static final int edge_detect_fsh = 0x7f0e0049;
   public static final int  emboss_fsh = 0x7f0e004b;
   public static final int  voronoi_fsh = 0x7f0e00d6;
   public static final int  texel_fsh = 0x7f0e00ce;
	public static final int  texel_sharpen_fsh = 0x7f0e00cf;
   public static final int sketch_cross_fsh = 0x7f0e00c9;
   public static final int  hsl_ps =  0x7f0e0071;
   public static final int   scb_fsh =  0x7f0e00ba;
   public static final int    scb2_fsh =  0x7f0e00b9;
   public static final int    s1_fsh =  0x7f0e00b8;
   public static final int   scrawl_fsh =  0x7f0e00bb;
   public static final int   fragment_sharder =  0x7f0e006c;
   public static final int  polygonize_fsh =  0x7f0e009e;
   public static final int  morph_fs =  0x7f0e0083;
   public static final int  morph_vs =  0x7f0e0084;
   public static final int gbze_fsh =  0x7f0e006d;
   public static final int rgze_fsh =  0x7f0e00b6;
   public static final int format_gel_fs = 0x7f0e0068;
   public static final int overlay_gel_fs = 0x7f0e009b;
   public static final int stipple_fsh =  0x7f0e00cd;
   public static final int rigray_fsh =  0x7f0e00b7;
   public static final int  lvgray_fsh =  0x7f0e0080;


   public static final int radius_blur_fs = 0x7f0e00b5;
   public static final int shadowhighlight = 0x7f0e00c5;
   /**
    * The four input-count entries are far apart, four 0x6b, one 0x99, three 0xd0 and two 0xd1, so
    * their values follow the spelling of the names rather than the counts.
    */
   public static final int  four_input_vs =  0x7f0e006b;
   public static final int  three_input_vs =  0x7f0e00d0;
   public static final int  two_input_vs =  0x7f0e00d1;
   public static final int  one_input_vs =  0x7f0e0099;
   public static final int  pr_abc_fsh =  0x7f0e00a1;
   public static final int  pr_abg_fsh =  0x7f0e00a4;
   public static final int  pr_abf_fsh =  0x7f0e00a3;
   public static final int mtrfw_fsh =  0x7f0e0090;
   public static final int mtrch_fsh = 0x7f0e008c;
	public static final int mtrdc_fsh =0x7f0e008d;
	public static final int mtrht_fsh =0x7f0e0093;
	public static final int mtrpi_fsh =0x7f0e0095;
	public static final int mtrsp_fsh =0x7f0e0096;
   /**
    * The three default_ entries take 0x3a to 0x3c, directly after debug_fsh at 0x39.
    */
   public static final int default_ori_frag = 0x7f0e003a;
   public static final int default_ori_vert =   0x7f0e003b;
   public static final int default_yflip_frag =   0x7f0e003c;
   public static final int koloro_filter_sharpen_fs = 0x7f0e007c;
   public static final int koloro_cse_weight_fs = 0x7f0e007b;
   public static final int koloro_weight_merge_fs = 0x7f0e007d;
   public static final int motionblur__fs = 0x7f0e0085;


   /**
    * The filter_ entries together cover 0x58 through 0x61 without a hole, although they are
    * declared out of numeric order.
    */
   public static final int filter_gaussi_blur_h_fs = 0x7f0e0058;
  public static final   int filter_gaussi_blur_v_fs = 0x7f0e0059;
  public static final   int filter_glow2_fs = 0x7f0e005a;
   public static final  int filter_tonecurve_fs = 0x7f0e005f;
  public static final   int filter_screen_blend_fs = 0x7f0e005c;
  public static final   int filter_white_balance_fs = 0x7f0e0061;
   public static final  int filter_vibrance_pub_fs = 0x7f0e0060;
  public static final   int filter_structure_blc_fs = 0x7f0e005e;
  public static final   int filter_structure_blc_diff_fs = 0x7f0e005d;
   public static final  int filter_paper = 0x7f0e005b;

    /**
     * Each jyi_ name with a _2 variant declared further down has that variant at the next value,
     * for example jyi_show_magnifier_fs at 0x79 and jyi_show_magnifier_fs_2 at 0x7a.
     */
    public static final int jyi_show_magnifier_fs =                 0x7f0e0079;
    public static final int jyi_rotate_magnifier_fs =               0x7f0e0077;
    public static final int jyi_neon_filter_fs =                    0x7f0e0075;
    public static final int jyi_neon_rotate_fs =                    0x7f0e0076;
    public static final int jyi_cutout_show_magnifier_fs =          0x7f0e0073;

   public static final int bilateral = 0x7f0e0006;
   public static final int blend_lighten_fs = 0x7f0e0013;
   /**
    * The five blur_bokehblur entries occupy 0x23 to 0x27, straight after blend_vs at 0x22 in the
    * blend range above.
    */
   public static final int blur_bokehblur_metalpetal_bravo = 0x7f0e0023;
   public static final int blur_bokehblur_metalpetal_debug = 0x7f0e0024;
   public static final int blur_bokehblur_metalpetal_diagonal = 0x7f0e0025;
   public static final int blur_bokehblur_metalpetal_pre = 0x7f0e0026;
   public static final int blur_bokehblur_metalpetal_vertical = 0x7f0e0027;
   public static final int dispersion_pointsprite_vs = 0x7f0e0048;
   public static final int edge_detect_fsh2 = 0x7f0e004a;
   public static final int eraser_fs = 0x7f0e004c;
   public static final int eraser_fs_hard = 0x7f0e004d;
   public static final int exposure_highlight_adjust = 0x7f0e004e;
   public static final int exposure_overlay_adjust = 0x7f0e004f;
   public static final int exposure_shadow_adjust = 0x7f0e0050;
   public static final int facetransform_fs = 0x7f0e0054;
   public static final int facetransform_vs = 0x7f0e0055;
   /**
    * The format entries span 0x62 to 0x6a, and format_gel_fs, declared much earlier, fills 0x68
    * between format_fs_reshape_lock and format_vs.
    */
   public static final int format_fs = 0x7f0e0062;
   public static final int format_fs2 = 0x7f0e0063;
   public static final int format_fs_blur = 0x7f0e0064;
   public static final int format_fs_brigten_lip = 0x7f0e0065;
   public static final int format_fs_face = 0x7f0e0066;
   public static final int format_fs_reshape_lock = 0x7f0e0067;
   public static final int format_vs = 0x7f0e0069;
   public static final int format_vs2 = 0x7f0e006a;
   public static final int grain_fs = 0x7f0e006f;
   public static final int jyi_donggan_filter_fs = 0x7f0e0074;
   public static final int jyi_rotate_magnifier_fs_2 = 0x7f0e0078;
   public static final int jyi_show_magnifier_fs_2 = 0x7f0e007a;
   public static final int normal_egl_fs = 0x7f0e0097;
   public static final int normal_vs = 0x7f0e0098;
   public static final int overlay_vs = 0x7f0e009c;
   /**
    * The ps_ entries continue straight on from the pr_ range, running from 0xa9 to 0xb3.
    */
   public static final int ps_blend_color = 0x7f0e00a9;
   public static final int ps_blend_colordodge = 0x7f0e00aa;
   public static final int ps_blend_darken = 0x7f0e00ab;
   public static final int ps_blend_multiply = 0x7f0e00ac;
   public static final int ps_blend_screen = 0x7f0e00ad;
   public static final int ps_desaturate = 0x7f0e00ae;
   public static final int ps_edge = 0x7f0e00af;
   public static final int ps_gaussian_blur = 0x7f0e00b0;
   public static final int ps_gaussian_blur_ver = 0x7f0e00b1;
   public static final int ps_grey_scale = 0x7f0e00b2;
   public static final int ps_invert = 0x7f0e00b3;
   /**
    * The videoplayer pair holds 0xd4 and 0xd5, between vertext_shader at 0xd3 and voronoi_fsh at
    * 0xd6.
    */
   public static final int videoplayer_fs = 0x7f0e00d4;
   public static final int videoplayer_vs = 0x7f0e00d5;
   public static final int watermark_fs = 0x7f0e00d7;
   public static final int zediuspacing_fsh = 0x7f0e00d9;
   /**
    * zegma_fsh holds 0xda, the largest value in the table, one above zediuspacing_fsh.
    */
   public static final int zegma_fsh = 0x7f0e00da;


}
