/*
 * Shows one post and its comment thread, and lets the user praise, reply to, delete and share from
 * it. onCreate builds a pull-to-refresh list whose header holds the post. It then asks UserApi for
 * the post detail and the first page of comments, and callback objects built with this activity
 * take the results. bindPost fills the header. The reply target lives in shared fields (partnerId,
 * replyParentId, hasReplyTarget, replyPosition, replySubPosition): onCommentBtnClicked,
 * resetReplyTarget and ReplyClickListener set them, and onCommentSubmit reads them when it sends
 * the encrypted text. Sharing goes through one Umeng social service, and onActivityResult forwards
 * results to its SSO handlers.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.Adapter.CommentAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.CustomView.MorePopupMenu;
import com.veltafen.Entity.CommentEntity;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Fragment.ForumFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.ShareUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.UserApi;
import com.veltafen.crypto.CommentEncryptor;
import com.veltafen.meibangzaixian.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

public class PostDetailActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Read from the INDEX_EXTRA intent extra in onCreate; stays -1 when the launching intent carried
   * none.
   */
  int startIndex = -1;
  private MProgressDialog progressDialog;
  private LoadingDialog loadingDialog;

  /**
   * Built at construction, so reads such as post.getUserName() in resetReplyTarget and the
   * category getters in onClick always have an object to call.
   */
  protected PostEntity post = new PostEntity();
  protected TextView commentCountView;
  private TextView browseCountView;
  protected PullToRefreshListView commentListView;
  protected CommentAdapter commentAdapter;
  protected View headerView;
  /** 评论 */
  protected EditText commentEdit;
  /**
   * Holds two meanings in turn: bindPost sets it to the post's partner id, and a reply selection
   * overwrites it with the tapped comment's id. onCommentSubmit sends whatever it holds last, and
   * an empty string means a reply to the post itself.
   */
  protected String partnerId;
  protected String replyParentId;
  private String itemId;
  private String storePartnerId;
  protected com.veltafen.CustomView.ShareDialog shareDialog;
  protected String postId;
  String authorId;
  private OptionsPopupWindow bottomPopup;
  private MorePopupMenu morePopupMenu;
  private TextView emptyCommentView;
  private View commentLayout;

  public String[] categoryNames;
  public String[] styleNames;
  public String[] themeNames;
  public String[] metieNames;
  /**
   * Five comments per request. loadComments resets currentPage to 0, while loadMoreComments asks
   * for currentPage + 1 without advancing the field itself.
   */
  private int pageSize = 5;
  int currentPage = 0;
  /**
   * Stays false until the user chooses something to reply to; onCommentSubmit refuses to send
   * while it is false.
   */
  boolean hasReplyTarget = false;
  boolean isFirstLoad = true;
  private String userId;
  /**
   * Set from a position text of the form "main,sub" or "main". A value of -1 means no main or no
   * sub position.
   */
  protected int replyPosition = -1;
  protected int replySubPosition = -1;
  private int screenWidth;
  public static String INDEX_EXTRA = "index";
  public static int RESULT_PRAISED = 12;
  public static String POST_OWNER_ID_KEY = "postOwnerId";
  /**
   * One social service instance for the whole screen: initShareSdk registers the platforms, share
   * fills in the content and onDestroy clears its listeners.
   */
  private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
  
  private int screenHeight;

  View.OnClickListener menuCancelListener = new MenuCancelListener(this);

  View.OnClickListener menuItemListener = new MenuItemClickListener(this);
  
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be set before the findViewById calls below, which would otherwise find
    // nothing.
    setContentView(R.layout.activity_post_detail);

    initViews();
    header_title.setText(getString(R.string.post_detail2));

    emptyCommentView = new TextView(this);
    emptyCommentView.setText("暂无评论");
    emptyCommentView.setTextSize(18f);
    emptyCommentView.setTextColor(getResources().getColor(
        R.color.font_black));
    emptyCommentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    header_right.setVisibility(View.VISIBLE);
    header_right.setCompoundDrawablesWithIntrinsicBounds(0, 0,
        R.drawable.icon_menu_more, 0);

    commentLayout = (LinearLayout) findViewById(R.id.llMyComment);

    commentEdit = (EditText) findViewById(R.id.edtMsg);
    // The watcher field is set by a field initializer at construction, so it is already non-null
    // here even though it is declared further down the class.
    commentEdit.addTextChangedListener(commentTextWatcher);

    commentListView = (PullToRefreshListView) findViewById(R.id.lvComment);
    
    // The header is inflated without a parent and added before setAdapter. Older Android list
    // views reject addHeaderView once an adapter is set.
    headerView = getLayoutInflater().inflate(R.layout.post_detail_header, null);

    // BOTH enables pull-down and pull-up, and the single RefreshListener receives both gestures.
    commentListView.setMode(PullToRefreshBase.Mode.BOTH);
    commentListView.getRefreshableView().addHeaderView(headerView);

    commentListView.setOnRefreshListener(new RefreshListener(this));
    commentListView.setOnItemClickListener(new ItemClickListener(this));
    // 添加滑动事件监听器
    commentListView.setOnScrollListener(new ScrollListener(this));

    // Starts with an empty list; the comment callbacks supply the data later.
    commentAdapter = new CommentAdapter(this, new ArrayList<CommentEntity>());
    commentListView.setAdapter(commentAdapter);

    browseCountView = (TextView) headerView.findViewById(R.id.txtvBrowNum);
    commentCountView = (TextView) headerView.findViewById(R.id.txtvComNum);

    // bindPost indexes these arrays with the post's four category values, so any non-negative
    // category must lie inside its array.
    categoryNames = getResources().getStringArray(R.array.array_category);
    styleNames = getResources().getStringArray(R.array.array_style);
    themeNames = getResources().getStringArray(R.array.array_theme);
    metieNames = getResources().getStringArray(R.array.array_metie);
    // postId must be read before loadPostDetail and loadComments use it. The loading dialog shown
    // here is the same cached instance that bindPost dismisses.
    startIndex = getIntent().getIntExtra(INDEX_EXTRA, -1);
    postId = getIntent().getStringExtra(PostEntity.POSTID);
    getLoadingDialog().show();
    initShareSdk();
    loadPostDetail(postId);
    loadComments();
    
    // screenWidth sizes the post images in bindPost, and screenHeight shifts the touch test in
    // isTouchOutsideComment.
    DisplayMetrics metric = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metric);
    screenWidth = metric.widthPixels;
    screenHeight = metric.heightPixels;
  }

  private void initShareSdk() {
    // 注册第三方分享平台
    shareService.getConfig().setSsoHandler(new com.umeng.socialize.sso.SinaSsoHandler());
    
    com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    qqSsoHandler.addToSocialSDK();

    com.umeng.socialize.sso.QZoneSsoHandler qZoneSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    qZoneSsoHandler.addToSocialSDK();

    com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
    wxHandler.addToSocialSDK();

    com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
    // The setToCircle(true) call is made only on the second handler, which sets it apart from the first one
    // built with the same arguments.
    wxCircleHandler.setToCircle(true);
    wxCircleHandler.addToSocialSDK();
    }

  /** 请求帖子详情 */
  protected void loadPostDetail(final String postId) {
    // This local userId is the logged-in user and hides the field of the same name, which bindPost
    // sets to the post author's id.
    String userId = UserSession.getUserId(PostDetailActivity.this);
    new UserApi(this).getPostDetail(userId, postId,
        new PostDetailCallback(this));
  }

  protected void share(String photoId,String title,String cont){
    // WeChat, WeChat circle and QZone each get the text, the title, the target link and the
    // launcher icon. Sina gets only the text. Every content object is passed to setShareMedia in
    // turn.
    UMImage urlImage =new UMImage(this, R.drawable.ic_launcher);
    UMImage locaImage = new UMImage(this,ApiConfig.imageUrl()+photoId);
    
    String circleTitle = title;
    // Link formula: shareUrl, then the encoded share_post string, then postId. getShareDialog
    // builds the same link.
    String mediaUrl = ApiConfig.shareUrl() + ShareUtil.encode(getString(R.string.share_post)) +postId;
    
    com.umeng.socialize.sso.QZoneSsoHandler qqSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    qqSsoHandler.addToSocialSDK();
    
    shareService.setShareContent(cont);
    
    WeiXinShareContent weixinContent = new WeiXinShareContent();
    weixinContent.setShareContent(cont);
    weixinContent.setTitle(title);
    weixinContent.setTargetUrl(mediaUrl);
    weixinContent.setShareMedia(urlImage);
    shareService.setShareMedia(weixinContent);
    // 设置微信朋友圈分享内容
    CircleShareContent circleMedia = new CircleShareContent();
    circleMedia.setShareContent(cont);
    circleMedia.setTitle(circleTitle);
    circleMedia.setShareMedia(urlImage);
    circleMedia.setTargetUrl(mediaUrl);
    shareService.setShareMedia(circleMedia);

    // 设置QQ空间分享内容
    QZoneShareContent qzone = new QZoneShareContent();
    qzone.setShareContent(cont);
    qzone.setTitle(title);
    qzone.setTargetUrl(mediaUrl);
    qzone.setShareMedia(urlImage);
    shareService.setShareMedia(qzone);

    // 设置新浪微博的分享内容
    SinaShareContent sinaContent = new SinaShareContent();
    sinaContent.setShareContent(cont);
    shareService.setShareMedia(sinaContent);
  }

  /**
   * Does nothing for a null entity, and in that case the loading dialog shown in onCreate stays
   * up.
   */
  void bindPost(PostEntity entityPost) {
    if (entityPost != null) {
      Log.i(getClass().getName(), entityPost.toString());
      Log.i("head img", ApiConfig.imageUrl()+entityPost.getUserImg());

      // The quan_50 dimension converted to pixels and handed to the display options of the avatar
      // image.
      int pxImg = (int) getResources().getDimension(R.dimen.quan_50);

      CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl()+entityPost.getUserImg(),
          (ImageView) headerView.findViewById(R.id.imgvHead),
          CommonUtil.getDisplayOptions(pxImg));
      ((TextView) headerView.findViewById(R.id.txtvUserName)).setText(entityPost
          .getUserName());
      // The date is set only when present and is reformatted to "yyyy-MM-dd HH:mm:ss".
      if (StringUtil.isNotEmpty(entityPost.getPostDate()))
        ((TextView) headerView.findViewById(R.id.txtvDate)).setText(DateUtil
            .format(entityPost.getPostDate(), "yyyy-MM-dd HH:mm:ss"));

      // The store row appears only when a partner name exists. storePartnerId keeps the partner id
      // for onStoreClicked even after partnerId is reused for replies.
      if (entityPost.getPartnerName() != null) {
        storePartnerId = entityPost.getPartnerId();
        partnerId = entityPost.getPartnerId();
        headerView.findViewById(R.id.llStore).setVisibility(View.VISIBLE);
        ((TextView) headerView.findViewById(R.id.txtvStoreName))
            .setText(entityPost.getPartnerName());
      }

      // The product row needs both a name and a price; with either one null it stays hidden and
      // itemId keeps its previous value.
      if (entityPost.getItemName() != null && entityPost.getPrice() != null) {
        itemId = entityPost.getItemId();
        headerView.findViewById(R.id.llProd).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.llProdPrice).setVisibility(View.VISIBLE);
        ((TextView) headerView.findViewById(R.id.txtvProdName))
            .setText(entityPost.getItemName());
        ((TextView) headerView.findViewById(R.id.txtProdPrice))
            .setText(entityPost.getToShowPrice());
      }
      userId = entityPost.getUserId();
      // The badge is set only when isTalent() is 1; otherwise the image keeps its layout default.
      if (entityPost.isTalent() == 1)
        ((ImageView) headerView.findViewById(R.id.imgvIsDaren))
            .setImageResource(R.drawable.daren_icon);
      ((TextView) headerView.findViewById(R.id.txtvContent)).setText(entityPost
          .getDescript());

      // Joins the label of each category whose value is 0 or more, and a negative value skips that
      // category. Example: category1 = 0, category2 = -1, category3 = 2, category4 = -1 gives
      // "A,C,", where A is categoryNames[0] and C is themeNames[2]. The last comma then becomes
      // "~", giving "A,C~".
      StringBuffer sb = new StringBuffer();
      sb.append(entityPost.getCategory1() >= 0 ? categoryNames[entityPost
          .getCategory1()] + "," : "");
      sb.append(entityPost.getCategory2() >= 0 ? styleNames[entityPost
          .getCategory2()] + "," : "");
      sb.append(entityPost.getCategory3() >= 0 ? themeNames[entityPost
          .getCategory3()] + "," : "");
      sb.append(entityPost.getCategory4() >= 0 ? metieNames[entityPost
          .getCategory4()] + "," : "");
      // An empty buffer has length 0, so nothing is replaced when no category applies.
      if (sb.length() > 1)
        sb.replace(sb.length() - 1, sb.length(), "~");

      browseCountView.setText(entityPost.getViewCount() + "");
      commentCountView.setText(entityPost.getCommentCount() + "");

      LinearLayout imgsPanel = (LinearLayout) headerView
          .findViewById(R.id.llImgs);
      // Clearing first keeps a second bind from stacking a second copy of the images.
      imgsPanel.removeAllViews();
      // Image names are separated by ";", e.g. "a.jpg;b.jpg" gives two image rows, and
      // String.split drops trailing empty entries.
      final String[] urls = entityPost.getImgs().split(";");
      for (int i = 0; i < urls.length; i++) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
            .inflate(R.layout.post_detail_img, null);
        imgsPanel.addView(layout);
        ImageView imgv = (ImageView) layout.getChildAt(0);
        // Each image box is three quarters of the screen width tall, e.g. 1080 px wide gives 810
        // px, a 4:3 box.
        imgv.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth * 3) / 4));

        imgv.setPadding(0, 5, 0, 5);
        // The index is copied into a final local so the listener gets this row's position together
        // with the whole url array.
        final int position = i;
        imgv.setOnClickListener(new ImageClickListener(this, urls, position));

        CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + urls[i],
            imgv);
      }

      getLoadingDialog().dismiss();
    }
    }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the listeners the share service collected while this screen was alive.
    shareService.getConfig().cleanListeners();
  }

  /** 请求评论 */
  final void loadComments() {
    // Always restarts at page 0; CommentsCallback receives the first page.
    currentPage = 0;
    new UserApi(this).getComments(postId, getCommentType(),
        currentPage, pageSize, new CommentsCallback(PostDetailActivity.this));
  }

  // 主评论之后的子评论移入该主评论的子评论列表
  private void splitComments(ArrayList<CommentEntity> entities) {
    ArrayList<CommentEntity> subComments = new ArrayList<CommentEntity>();

    int i = 0;
    while (i < entities.size()) {
      if (StringUtil.isEmpty(entities.get(i).getParentId())) {
        subComments = new ArrayList<CommentEntity>();
        entities.get(i).setSubCommentList(subComments);
        i++;
      } else {
        subComments.add(entities.get(i).clone());
        entities.remove(i);
      }
    }

  }

  final void loadMoreComments() {
    // Asks for the page after currentPage; MoreCommentsCallback receives it.
    new UserApi(this).getComments(postId, getCommentType(),
        currentPage + 1, pageSize, new MoreCommentsCallback(PostDetailActivity.this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result code equal to FashionApplyActivity.applyResultCode hides the header's right button.
    if (resultCode == FashionApplyActivity.applyResultCode) {
      findViewById(R.id.header_right).setVisibility(View.GONE);
    }
    // Finds the SSO handler registered for this request code and passes the result to it, so a
    // share-platform login started from this screen can finish.
    com.umeng.socialize.sso.UMSsoHandler ssoHandler = com.umeng.socialize.bean.SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
    if (ssoHandler != null) {
       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  private void emptyHook() {
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    // The category label opens RandomLookActivity with the post's four category values. A tap on
    // the main layout hides the keyboard.
    if (v.getId() == R.id.txtvCategory) {
      checkRequiredViews();
      RandomLookActivity.startForCate(this, post.getCategory1(),
          post.getCategory2(), post.getCategory3(), post.getCategory4());
    } else if (v.getId() == R.id.rlMain) {
      AppUtils.hideKeyboard(PostDetailActivity.this);
    }
  }

  @Override
  protected void onHeaderRightClick() {
    // The share dialog is created on first use and shown along the bottom edge of the window.
    getShareDialog().showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
  }

  /**
   * The positive button's ConfirmDeleteListener receives this activity; a tap on "取消" goes to
   * CancelListener.
   */
  final void showDeletePostDialog() {
    new InquiryDialog.Builder(this)
        .setPositiveButton("确定", new ConfirmDeleteListener(this))
        .setNegativeButton("取消", new CancelListener(this))
        .setMessage("确定删除该话题吗?").create().show();
  }

  /**
   * Points replies back at the post itself: empty partner and parent ids, and no list positions.
   * hasReplyTarget becomes true so onCommentSubmit will send.
   */
  public void resetReplyTarget() {
    commentEdit.setText("");
    commentEdit.setHint("回复:" + post.getUserName());
    partnerId = "";
    replyParentId = "";
    hasReplyTarget = true;
    replyPosition = -1;
    replySubPosition = -1;
  }

  /**
   * Does the same reset as resetReplyTarget, and also focuses the input and opens the keyboard.
   */
  public void onCommentBtnClicked(View v) {
    commentEdit.setText("");
    commentEdit.setHint("回复:" + post.getUserName());
    commentEdit.requestFocus();
    AppUtils.showKeyboard(this, commentEdit);
    partnerId = "";
    replyParentId = "";
    hasReplyTarget = true;
    replyPosition = -1;
    replySubPosition = -1;
  }

  /**
   * Binds one target id to a click, so each list row can praise its own item through praise().
   */
  public class PraiseClickListener implements View.OnClickListener {
    private String targetId;

    public PraiseClickListener(String id) {
      targetId = id;
    }

    @Override
    public void onClick(View v) {
      praise(v, targetId);
    }
  }

  /**
   * A user who is not logged in is sent to login and no request is made. Otherwise the praise is
   * sent with PRAISE_TYPE, and PraiseCallback gets the tapped view.
   */
  public void praise(final View v, String targetId) {
    if (!UserSession.isLoggedIn(PostDetailActivity.this)) {
      RegisterAndLoginActivity.start(PostDetailActivity.this);
      return;
    }
    new UserApi(this).praise(UserSession.getUserId(PostDetailActivity.this),
        targetId, Constants.PRAISE_TYPE, new PraiseCallback(
            PostDetailActivity.this, v));
  }

  /**
   * Tapping your own comment offers to delete it; tapping anyone else's makes it the reply target.
   * userId must be non-null, because equalsIgnoreCase is called on it.
   */
  public class ReplyClickListener implements View.OnClickListener {
    private String userId;
    private String commentId;
    private String parentId;
    private String userName;
    private String positionsText;

    public ReplyClickListener(String userId, String commentId,
        String parentId, String userName, String pos) {
      this.userId = userId;
      this.commentId = commentId;
      this.parentId = parentId;
      this.userName = userName;
      this.positionsText = pos;
    }

    @Override
    public void onClick(View v) {
      if (!UserSession.isLoggedIn(PostDetailActivity.this)) {
        RegisterAndLoginActivity.start(PostDetailActivity.this);
      } else {
        if (this.userId.equalsIgnoreCase(UserSession.getUserId(PostDetailActivity.this))) {
          confirmDeleteComment(commentId, positionsText);
        } else {
          commentEdit.setHint("回复:" + this.userName);
          commentEdit.requestFocus();
          AppUtils.showKeyboard(PostDetailActivity.this, commentEdit);
          // The tapped comment's id and its parent id become the reply target that onCommentSubmit
          // sends.
          partnerId = this.commentId;
          replyParentId = this.parentId;
          hasReplyTarget = true;

          // "3,1" gives replyPosition 3 and replySubPosition 1, and "3" gives 3 and -1. Any other
          // count of parts leaves both values unchanged. Integer.parseInt throws
          // NumberFormatException on text that is not a number.
          String[] arr = positionsText.split(",");
          if (arr != null && arr.length == 2) {
            replyPosition = Integer.parseInt(arr[0]);
            replySubPosition = Integer.parseInt(arr[1]);
          } else if (arr != null && arr.length == 1) {
            replyPosition = Integer.parseInt(arr[0]);
            replySubPosition = -1;
          }
        }
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Only a finger-down is checked, and every event still goes on to super, so normal touch
    // handling continues.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // 获得当前拥有焦点的View
      View v = getCurrentFocus();
      if (isTouchOutsideComment(v, event)) {// 点击的不是输入框，则隐藏软键盘
        AppUtils.hideKeyboard(PostDetailActivity.this);
      }
    }
    return super.dispatchTouchEvent(event);
  }

  /**
   * Returns true only when an EditText has focus and the touch lies outside the comment bar. The
   * touch y is shifted up by dis, the gap between the bar's bottom and the screen height. Example:
   * screen 1920, bar top 1700 and bottom 1800 give dis = 120. A touch at y 1850 becomes 1730,
   * which is inside; a touch at y 1750 becomes 1630, which is outside. The strict comparisons
   * count a touch on the edge as outside.
   */
  private boolean isTouchOutsideComment(View v, MotionEvent ev) {
    boolean isOutside = false;
    if (v != null && (v instanceof EditText)) {
      // 通过布局索引得到输入框的区域
      int[] l = { 0, 0 };
      commentLayout.getLocationInWindow(l);
      int left = l[0];
      int top = l[1];
      int bottom = top + commentLayout.getHeight();
      int right = left + commentLayout.getWidth();

      int dis = screenHeight - bottom;
      isOutside = !(ev.getX() > left && ev.getX() < right
          && ev.getY() - dis > top && ev.getY() - dis < bottom);
    }
    return isOutside;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  private void confirmDeleteComment(final String parentId,
      final String positionsText) {
    // The first argument is the id of the comment to delete, since ReplyClickListener passes its
    // commentId here.
    new InquiryDialog.Builder(this).setTitle(R.string.xiaomei_hint)
        .setMessage("要删除这条回复吗?")
        .setPositiveButton("删除", new DeleteCommentConfirmListener(this, 
            parentId, positionsText))
        .setNegativeButton("取消", new DeleteCommentCancelListener(this)).create().show();
  }

  public void checkRequiredViews() {
    commentLayout.getVisibility();
  }

  /**
   * Created lazily and then reused, so the show in onCreate and the dismiss in bindPost act on the
   * same dialog.
   */
  final LoadingDialog getLoadingDialog() {
    if (loadingDialog == null)
      loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
    return loadingDialog;
  }

  private OptionsPopupWindow getBottomPopup() {
    // Created on first use, anchored to the main layout, and kept for later calls.
    if (bottomPopup == null)
      bottomPopup = new OptionsPopupWindow(this,
          findViewById(R.id.rlMain));
    return bottomPopup;
  }
  
  private Animation hideAnimation;
  private Animation showAnimation;
private boolean hasMore;
private boolean isLoading;

  
  private Animation getHideAnimation() {
    // Built once, so the distance is fixed by the bar's measured height at the first call; a bar
    // not yet measured gives 0 and no movement. fillAfter keeps the bar at its end position.
    if (hideAnimation == null) {
    	hideAnimation = new TranslateAnimation(0, 0, 0,
          -commentLayout.getMeasuredHeight());
    	hideAnimation.setFillAfter(true);
    	hideAnimation.setDuration(500);
    }
    return hideAnimation;
  }
  
  private Animation getShowAnimation() {
    // Cached like the hide animation; it slides the bar from one bar height above back to its
    // place in 500 ms.
    if (showAnimation == null) {
    	showAnimation = new TranslateAnimation(0, 0,
          -commentLayout.getMeasuredHeight(), 0);
    	showAnimation.setFillAfter(true);
    	showAnimation.setDuration(500);
    }
    return showAnimation;
  }
  
  /**
   * 淡出某活动
   * 
   * @param target
   *            需要淡出的控件
   * @param durationMillis
   *            动画时长(ms)
   */
  private void fadeOut(View target, int durationMillis) {
    if (target == null || durationMillis < 0) {
      return;
    }

    // Cancels the running fade-out before replacing the field, so only one fade-out is tracked at
    // a time. fillAfter then leaves the target fully transparent.
    if (fadeOutAnimation != null) {
      fadeOutAnimation.cancel();
    }
    fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
    fadeOutAnimation.setDuration(durationMillis);
    fadeOutAnimation.setFillAfter(true);
    target.startAnimation(fadeOutAnimation);
  }
  
  private AlphaAnimation fadeOutAnimation = null;
  private AlphaAnimation fadeInAnimation = null;

  private TextWatcher commentTextWatcher = new CommentTextWatcher(this);

  /**
   * 淡入某活动
   * 
   * @param target
   *            需要淡入的控件
   * @param durationMillis
   *            动画时长(ms)
   */
  private void fadeIn(View target, int durationMillis) {
    if (target == null || durationMillis < 0) {
      return;
    }

    // Cancels any earlier fade-in before starting a new one; fillAfter leaves the target fully
    // opaque.
    if (fadeInAnimation != null) {
      fadeInAnimation.cancel();
    }
    fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    fadeInAnimation.setDuration(durationMillis);
    fadeInAnimation.setFillAfter(true);
    target.startAnimation(fadeInAnimation);
  }

  public void onPostCircleClicked(View v) {
    checkRequiredViews();
    startActivity(new Intent(this, MeiJiaBangActivity.class));
  }
  
  /**
   * Checks run in order: logged in, then a reply target chosen, then text not empty, then at least
   * two characters. So "a" is rejected and "ab" is sent. length() counts UTF-16 units, so a single
   * two-unit emoji passes.
   */
  public void onCommentSubmit(View v) {
    if (!UserSession.isLoggedIn(PostDetailActivity.this)) {
      RegisterAndLoginActivity.start(this);
      return;
    }
    
    if(!hasReplyTarget){
    	CommonUtil.showToast(this, "请选择评论对象!");
    	return;
    }
    final String commentContent = commentEdit.getText().toString();
    if (StringUtil.isEmpty(commentContent)) {
      CommonUtil.showToast(this, "评论内容不能为空!");
      return;
    }
    if (commentContent.length() < 2) {
      CommonUtil.showToast(this, "请至少输入两个字符!");
      return;
    }

    // Only the encrypted text is sent. The ids come from the current reply target, and
    // CommentSubmitCallback handles the response.
    String contentTxt =  CommentEncryptor.getInstance(this).encrypt(commentContent);
    new UserApi(this).submitComment(
        UserSession.getUserId(this), postId, partnerId,
        replyParentId, contentTxt, Constants.COMMENT_TYPE_POST, new CommentSubmitCallback(this));
  }
  
  public void onStoreClicked(View v) {
    checkRequiredViews();
    // A partner state of 0 opens NoProjectActivity with 1 for designer posts and 2 for all other
    // types. Otherwise the store page opens with storePartnerId and the store name shown in the
    // header.
    if(post.getPartnerState() == 0){
        NoProjectActivity.launch(this, post.getType()==Constants.TYPE_DESIGNER?1:2,post.getType());
    }else{
      Intent intent = new Intent(this, PersonalAndStoreActivity.class);
      intent.putExtra("partnerId", storePartnerId);
      TextView txtvStoreName = (TextView)findViewById(R.id.txtvStoreName);
      intent.putExtra("nikeName",txtvStoreName.getText().toString());
      intent.putExtra("isFromYuYue", false);
      startActivity(intent);
      AppUtils.overrideTransition(this,AnimDisplayMode.PUSH_LEFT);
    }
  }
  
  public void onHeadImgClicked(View v) {
    checkRequiredViews();
    PersonerCenterActivity.start(this,authorId);
  }
  
  /**
   * Position 0 is the list header, so this scrolls back to the post itself.
   */
  public void onScrollUpClicked(View v){
    checkRequiredViews();
    commentListView.getRefreshableView().smoothScrollToPosition(0);
  }

  public void onProdClicked(View v) {
    checkRequiredViews();
    // An item state of 0 opens NoProjectActivity with 0. Otherwise the product page opens with
    // itemId and the product name shown in the header.
    if(post!=null && post.getItemState() ==0){
      NoProjectActivity.launch(this, 0,post.getType());
    }else{
        Intent intent = new Intent(this, ProductionInfoActivity.class);
        intent.putExtra("itemId", itemId);
        TextView txtvItemName = (TextView)findViewById(R.id.txtvProdName);
        intent.putExtra("itemName",txtvItemName.getText().toString());
        intent.putExtra("isFromYuYue", false);
        startActivity(intent);
    }
  }

  /**
   * Created on first use and reused afterwards.
   */
  final MProgressDialog getProgressDialog() {
    if (progressDialog == null)
      progressDialog = new MProgressDialog(this, 0);
    return progressDialog;
  }
  
  public static void startPostDetail(Activity ac, String postId,int praiseCount, int index) {
    Intent intent = new Intent(ac, PostDetailActivity.class);
    intent.putExtra(PostEntity.POSTID, postId);
    intent.putExtra(PostEntity.PRAISECOUNT, praiseCount);
    intent.putExtra(INDEX_EXTRA, index);
    // Request code 1. The fragment overload below uses the fragment's startActivityForResult, so
    // the result comes back to that fragment.
    ac.startActivityForResult(intent, 1);
  }
  

  public static void startPostDetail(ForumFragment ff, String postId,int praiseCount, int index) {
    Intent intent = new Intent(ff.getActivity(), PostDetailActivity.class);
    intent.putExtra(PostEntity.POSTID, postId);
    intent.putExtra(PostEntity.PRAISECOUNT, praiseCount);
    intent.putExtra(INDEX_EXTRA, index);
    ff.startActivityForResult(intent, 1);
  }
  
  /**
   * Built once. When the post author is the logged-in user, the dialog also gets a ShareListener,
   * and the link uses the same formula as share(). authorId must be non-null at the first call,
   * and later login changes do not rebuild the dialog.
   */
  protected com.veltafen.CustomView.ShareDialog getShareDialog(){
    
    if (shareDialog == null){
      if(authorId.equalsIgnoreCase(UserSession.getUserId(this)))
      shareDialog = new com.veltafen.CustomView.ShareDialog(this,
          new ShareListener(this), null, post.getTitle(), post.getSubDescript(), post.getPageImg(),ApiConfig.shareUrl() + ShareUtil.encode(getString(R.string.share_post)) + postId);
      else
        shareDialog = new com.veltafen.CustomView.ShareDialog(this,post.getTitle(), post.getSubDescript(), post.getPageImg(),ApiConfig.shareUrl() + ShareUtil.encode(getString(R.string.share_post)) + postId);

    }
    return shareDialog;
  }
  
  private MorePopupMenu getMorePopupMenu() {
    // Created on first use, anchored to the header's right button, with the item and cancel
    // listeners built at construction.
    if (morePopupMenu == null)
      morePopupMenu = new MorePopupMenu(this, header_right,
          menuItemListener, menuCancelListener);
    return morePopupMenu;
  }
  
  /**
   * Loading and deleting comments use this value, so a subclass can change them by overriding it.
   * onCommentSubmit passes the constant directly instead.
   */
  protected int getCommentType(){
    return Constants.COMMENT_TYPE_POST;
  }
  
  /**
   * The position text, e.g. "2,0", is split into parts and handed to DeleteCommentsCallback
   * together with the request for comId.
   */
  void deleteComments(String comId, String posStr) {
      String[] pos = posStr.split(",");
      UserApi userApi = new UserApi(
              PostDetailActivity.this);
      userApi.deleteComment(comId, getCommentType(),
              new DeleteCommentsCallback(PostDetailActivity.this, pos));
  }
}
