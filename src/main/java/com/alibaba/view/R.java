package com.alibaba.view;

public final class R
{
  public static final class attr
  {
    public static final int delay = 2130772038;
    public static final int max_child_count = 2130772036;
    public static final int over_mode = 2130772037;
  }
  public static final class drawable
  {
    public static final int heart0 = 2130838098;
    public static final int heart1 = 2130838099;
    public static final int heart2 = 2130838100;
    public static final int heart3 = 2130838101;
    public static final int heart4 = 2130838102;
    public static final int heart5 = 2130838103;
    public static final int heart6 = 2130838104;
    public static final int heart7 = 2130838105;
    public static final int heart8 = 2130838106;
  }
  public static final class id
  {
    public static final int delay = 2131558435;
    public static final int discard = 2131558436;
  }
  //string属性静态类
  public static final class string
  {
    public static final int app_name = 2131100125;
  }
  //styleable属性静态类
  public static final class styleable
  {
    public static final int AlivcBubblingView_delay = 2;
    public static final int AlivcBubblingView_max_child_count = 0;
    public static final int AlivcBubblingView_over_mode = 1;
    public static final int[] AlivcBubblingView = { 2130772036, 2130772037, 2130772038 };
  }
}
