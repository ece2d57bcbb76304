/*
 * Holds Android resource ids grouped by resource type, each type in a nested class of static int
 * fields. Every id follows the Android 0xPPTTEEEE layout: a package byte, a type byte, then a
 * 16-bit entry index. So 0x7f040031 splits into package 0x7f, type 0x04 and entry 0x0031, and
 * 0x7f000000 (2130706432) + 0x040000 (262144) + 0x31 (49) = 2130968625. Inside one nested class
 * every id shares the same type byte. StyleableIds differs: it holds arrays of attribute ids plus
 * index constants into those arrays.
 */
package app.dortalor.resources;

/**
 * Resource ids, each field named after the hexadecimal form of its id.
 */
public final class ResourceIds {
  /**
   * Attribute ids, type byte 0x04. Fields here and in the sibling classes are static but not
   * final, so they are not compile-time constants: callers read them at run time and cannot use
   * them as switch case labels. Several of these values reappear inside StyleableIds arrays, for
   * example 2130968625 sits at index 3 of styleable_7f0402a3.
   */
  public static final class AttrIds {
    public static int attr_7f040031 = 2130968625;
    public static int attr_7f040220 = 2130969120;
    public static int attr_7f040222 = 2130969122;
    public static int attr_7f040223 = 2130969123;
    public static int attr_7f040225 = 2130969125;
    public static int attr_7f040226 = 2130969126;
    public static int attr_7f040227 = 2130969127;
    public static int attr_7f040228 = 2130969128;
    public static int attr_7f04022a = 2130969130;
    public static int attr_7f04022b = 2130969131;
    public static int attr_7f04022c = 2130969132;
    public static int attr_7f040582 = 2130969986;
  }

  /**
   * Color ids, type byte 0x06: 0x7f06004a is 2130706432 + 393216 (0x060000) + 74 (0x4a) =
   * 2131099722.
   */
  public static final class ColorIds {
    public static int color_7f06004a = 2131099722;
    public static int color_7f06004b = 2131099723;
    public static int color_7f06004c = 2131099724;
    public static int color_7f06004d = 2131099725;
    public static int color_7f060423 = 2131100707;
    public static int color_7f060424 = 2131100708;
    public static int color_7f060438 = 2131100728;
    public static int color_7f06043a = 2131100730;
  }

  /**
   * Dimension ids, type byte 0x07. Entries 0x379 through 0x387 differ only in the low 16 bits, so
   * their decimals run consecutively from 2131166073 to 2131166087.
   */
  public static final class DimenIds {
    public static int dimen_7f070052 = 2131165266;
    public static int dimen_7f070053 = 2131165267;
    public static int dimen_7f07007f = 2131165311;
    public static int dimen_7f070080 = 2131165312;
    public static int dimen_7f070081 = 2131165313;
    public static int dimen_7f070082 = 2131165314;
    public static int dimen_7f070083 = 2131165315;
    public static int dimen_7f070084 = 2131165316;
    public static int dimen_7f070085 = 2131165317;
    public static int dimen_7f070379 = 2131166073;
    public static int dimen_7f07037a = 2131166074;
    public static int dimen_7f07037b = 2131166075;
    public static int dimen_7f07037c = 2131166076;
    public static int dimen_7f07037d = 2131166077;
    public static int dimen_7f07037e = 2131166078;
    public static int dimen_7f07037f = 2131166079;
    public static int dimen_7f070380 = 2131166080;
    public static int dimen_7f070381 = 2131166081;
    public static int dimen_7f070382 = 2131166082;
    public static int dimen_7f070383 = 2131166083;
    public static int dimen_7f070384 = 2131166084;
    public static int dimen_7f070385 = 2131166085;
    public static int dimen_7f070386 = 2131166086;
    public static int dimen_7f070387 = 2131166087;
  }

  /**
   * Drawable ids, type byte 0x08: entry 0x331 is 817, and 2130706432 + 524288 + 817 = 2131231537.
   */
  public static final class DrawableIds {
    public static int drawable_7f080331 = 2131231537;
    public static int drawable_7f080332 = 2131231538;
    public static int drawable_7f080333 = 2131231539;
    public static int drawable_7f080334 = 2131231540;
    public static int drawable_7f080335 = 2131231541;
    public static int drawable_7f080336 = 2131231542;
    public static int drawable_7f080337 = 2131231543;
    public static int drawable_7f080338 = 2131231544;
    public static int drawable_7f08033a = 2131231546;
    public static int drawable_7f08033b = 2131231547;
    public static int drawable_7f08033c = 2131231548;
    public static int drawable_7f08033d = 2131231549;
  }

  /**
   * View ids, type byte 0x0a. The fields are not in numeric order; each is read by name, so
   * declaration order has no effect.
   */
  public static final class IdIds {
    public static int id_7f0a0029 = 2131361833;
    public static int id_7f0a002a = 2131361834;
    public static int id_7f0a002b = 2131361835;
    public static int id_7f0a002c = 2131361836;
    public static int id_7f0a002d = 2131361837;
    public static int id_7f0a002e = 2131361838;
    public static int id_7f0a002f = 2131361839;
    public static int id_7f0a003b = 2131361851;
    public static int id_7f0a003d = 2131361853;
    public static int id_7f0a003e = 2131361854;
    public static int id_7f0a0044 = 2131361860;
    public static int id_7f0a0045 = 2131361861;
    public static int id_7f0a0057 = 2131361879;
    public static int id_7f0a0063 = 2131361891;
    public static int id_7f0a006f = 2131361903;
    public static int id_7f0a0070 = 2131361904;
    public static int id_7f0a0071 = 2131361905;
    public static int id_7f0a0072 = 2131361906;
    public static int id_7f0a0073 = 2131361907;
    public static int id_7f0a0088 = 2131361928;
    public static int id_7f0a011f = 2131362079;
    public static int id_7f0a01a1 = 2131362209;
    public static int id_7f0a01bc = 2131362236;
    public static int id_7f0a01bd = 2131362237;
    public static int id_7f0a01c6 = 2131362246;
    public static int id_7f0a01cb = 2131362251;
    public static int id_7f0a000f = 2131361807;
    public static int id_7f0a01d9 = 2131362265;
    public static int id_7f0a0010 = 2131361808;
    public static int id_7f0a01da = 2131362266;
    public static int id_7f0a0011 = 2131361809;
    public static int id_7f0a0232 = 2131362354;
    public static int id_7f0a0012 = 2131361810;
    public static int id_7f0a0234 = 2131362356;
    public static int id_7f0a0013 = 2131361811;
    public static int id_7f0a0247 = 2131362375;
    public static int id_7f0a0014 = 2131361812;
    public static int id_7f0a0248 = 2131362376;
    public static int id_7f0a0015 = 2131361813;
    public static int id_7f0a0295 = 2131362453;
    public static int id_7f0a0016 = 2131361814;
    public static int id_7f0a0296 = 2131362454;
    public static int id_7f0a0017 = 2131361815;
    public static int id_7f0a02e3 = 2131362531;
    public static int id_7f0a0018 = 2131361816;
    public static int id_7f0a02e4 = 2131362532;
    public static int id_7f0a0019 = 2131361817;
    public static int id_7f0a02e5 = 2131362533;
    public static int id_7f0a001a = 2131361818;
    public static int id_7f0a02e6 = 2131362534;
    public static int id_7f0a001b = 2131361819;
    public static int id_7f0a02ea = 2131362538;
    public static int id_7f0a001c = 2131361820;
    public static int id_7f0a02ec = 2131362540;
    public static int id_7f0a001d = 2131361821;
    public static int id_7f0a02ed = 2131362541;
    public static int id_7f0a001e = 2131361822;
    public static int id_7f0a02ee = 2131362542;
    public static int id_7f0a001f = 2131361823;
    public static int id_7f0a02f1 = 2131362545;
    public static int id_7f0a0020 = 2131361824;
    public static int id_7f0a02f2 = 2131362546;
    public static int id_7f0a0021 = 2131361825;
    public static int id_7f0a0303 = 2131362563;
    public static int id_7f0a0022 = 2131361826;
    public static int id_7f0a0304 = 2131362564;
    public static int id_7f0a0023 = 2131361827;
    public static int id_7f0a0024 = 2131361828;
    public static int id_7f0a0025 = 2131361829;
    public static int id_7f0a0026 = 2131361830;
    public static int id_7f0a0027 = 2131361831;
    public static int id_7f0a0028 = 2131361832;
  }

  /**
   * Integer resource id, type byte 0x0b.
   */
  public static final class IntegerIds {
    public static int integer_7f0b0049 = 2131427401;
  }

  /**
   * Layout ids, type byte 0x0d: 2130706432 + 851968 + 0x20 (32) = 2131558432.
   */
  public static final class LayoutIds {
    public static int layout_7f0d0020 = 2131558432;
    public static int layout_7f0d0021 = 2131558433;
    public static int layout_7f0d0040 = 2131558464;
    public static int layout_7f0d00a9 = 2131558569;
    public static int layout_7f0d00aa = 2131558570;
    public static int layout_7f0d00d6 = 2131558614;
    public static int layout_7f0d00d7 = 2131558615;
    public static int layout_7f0d00db = 2131558619;
    public static int layout_7f0d00dc = 2131558620;
  }

  /**
   * String ids, type byte 0x12: 0x7f120125 gives 2130706432 + 1179648 + 293 = 2131886373.
   */
  public static final class StringIds {
    public static int string_7f120125 = 2131886373;
    public static int string_7f12014d = 2131886413;
    public static int string_7f1201f5 = 2131886581;
    public static int string_7f1201f6 = 2131886582;
    public static int string_7f1201f7 = 2131886583;
    public static int string_7f120636 = 2131887670;
  }

  /**
   * Style ids, type byte 0x13.
   */
  public static final class StyleIds {
    public static int style_7f1302b2 = 2131952306;
    public static int style_7f1302b3 = 2131952307;
    public static int style_7f1302b5 = 2131952309;
    public static int style_7f1302b8 = 2131952312;
    public static int style_7f1302ba = 2131952314;
    public static int style_7f13042b = 2131952683;
    public static int style_7f13042c = 2131952684;
  }

  /**
   * Attribute arrays are named after the id of their last attribute; index fields after
   * their array and their position in it.
   */
  public static final class StyleableIds {
    /**
     * Mixes framework ids from package 0x01 (values near 16843000) with app ids from package 0x7f
     * (values near 2130968000). All five arrays are in ascending order, which Android's
     * styled-attribute lookup expects. An added id must therefore go in at its sorted place, and
     * the index fields after it must be renumbered.
     */
    public static int[] styleable_7f0402a3 = {16843173, 16843551, 16844359, 2130968625, 2130969251};
    /**
     * With no initializer this int takes Java's default 0, which is the first array position; the
     * same holds for every field ending in _0.
     */
    public static int styleable_7f0402a3_0;
    public static int styleable_7f0402a3_1 = 1;
    public static int styleable_7f0402a3_2 = 2;
    public static int styleable_7f0402a3_3 = 3;
    public static int styleable_7f0402a3_4 = 4;

    /**
     * Eight app attribute ids of type 0x04, one for each consecutive entry from 0x222 to 0x229, so
     * index n maps to entry 0x222 + n.
     */
    public static int[] styleable_7f040229 = {2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
        2130969127, 2130969128, 2130969129};
    public static int styleable_7f040229_0;
    public static int styleable_7f040229_1 = 1;
    public static int styleable_7f040229_2 = 2;
    public static int styleable_7f040229_3 = 3;
    public static int styleable_7f040229_4 = 4;
    public static int styleable_7f040229_5 = 5;
    public static int styleable_7f040229_6 = 6;
    public static int styleable_7f040229_7 = 7;

    /**
     * Five framework ids come first and five app ids follow, so indices 5 to 9 address the app
     * attributes. Position 5 holds 2130969120, the value of attr_7f040220, and position 9 holds
     * attr_7f040582's value.
     */
    public static int[] styleable_7f040582 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969120,
        2130969130, 2130969131, 2130969132, 2130969986};
    public static int styleable_7f040582_0;
    public static int styleable_7f040582_1 = 1;
    public static int styleable_7f040582_2 = 2;
    public static int styleable_7f040582_3 = 3;
    public static int styleable_7f040582_4 = 4;
    public static int styleable_7f040582_5 = 5;
    public static int styleable_7f040582_6 = 6;
    public static int styleable_7f040582_7 = 7;
    public static int styleable_7f040582_8 = 8;
    public static int styleable_7f040582_9 = 9;

    /**
     * Twelve framework ids only, so every index from 0 to 11 refers to a platform attribute.
     */
    public static int[] styleable_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
        16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int styleable_01010513_0;
    public static int styleable_01010513_1 = 1;
    public static int styleable_01010513_2 = 2;
    public static int styleable_01010513_3 = 3;
    public static int styleable_01010513_4 = 4;
    public static int styleable_01010513_5 = 5;
    public static int styleable_01010513_6 = 6;
    public static int styleable_01010513_7 = 7;
    public static int styleable_01010513_8 = 8;
    public static int styleable_01010513_9 = 9;
    public static int styleable_01010513_10 = 10;
    public static int styleable_01010513_11 = 11;

    /**
     * The 16843173 at index 0 here is also index 0 of styleable_7f0402a3. An index is only
     * meaningful together with its own array, since the same attribute can sit at different
     * positions in different arrays.
     */
    public static int[] styleable_01010514 = {16843173, 16844052};
    public static int styleable_01010514_0;
    public static int styleable_01010514_1 = 1;
  }

  /**
   * XML resource id, type byte 0x15: 2130706432 + 1376256 + 4 = 2132082692.
   */
  public static final class XmlIds {
    public static int xml_7f150004 = 2132082692;
  }
}
