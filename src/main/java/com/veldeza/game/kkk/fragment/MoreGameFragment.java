/*
 * Fetches a paged list of games from a server and shows it two ways: as an auto-playing image
 * carousel and as a RecyclerView list wrapped in a load-more adapter. loadGames requests the
 * current page, appends the parsed GameInfo entries to gameList, which the carousel and the list
 * adapter share, and then calls showGames to switch between the loading, empty, error and content
 * layouts. showGames does nothing until dataLoaded is set, and initViews calls it too, so
 * whichever of the request and the view setup finishes last fills the screen. Tapping a carousel
 * image either downloads an apk, with a progress notification and an install at the end, or opens
 * the link in WebActivity.
 */
package com.veldeza.game.kkk.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.kkk.tools.AppUtils;
import cn.kkk.tools.LogUtils;
import cn.kkk.tools.bitmap.BitmapCacheManager;
import cn.kkk.tools.download.DownloadManager;
import cn.kkk.tools.download.OnDownloadListener;

import com.veldeza.game.common.sdk.callback.PermissionCallback;
import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.config.SdkConfig;
import com.veldeza.game.common.sdk.helper.DownloadNotifier;
import com.veldeza.game.common.sdk.helper.PermissionHelper;
import com.veldeza.game.common.sdk.helper.ResourceUtils;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.kkk.activity.WebActivity;
import com.veldeza.game.kkk.adapter.CommonAdapter;
import com.veldeza.game.kkk.adapter.holder.ViewHolder;
import com.veldeza.game.kkk.adapter.listener.OnItemClickListener;
import com.veldeza.game.kkk.adapter.wrapper.LoadMoreAdapter;
import com.veldeza.game.kkk.entity.GameInfo;
import com.veldeza.game.kkk.request.GameListRequest;
import com.veldeza.game.kkk.ui.CircleImageView;
import com.veldeza.game.kkk.ui.ImageSlideFrameLayout;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreGameFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private CommonAdapter<GameInfo> adapter;
    private ImageSlideFrameLayout gallery;
    private LinearLayout noDataLayout;
    private LinearLayout netErrorLayout;
    private LinearLayout loadingLayout;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Shared backing list: the same instance is passed to the list adapter and to the carousel,
     * and each successful page is appended to it, so later pages add to what is shown instead of
     * replacing it.
     */
    private ArrayList<GameInfo> gameList = new ArrayList<>();
    /**
     * Set by both request callbacks, success or failure, and showGames does nothing until it is
     * true.
     */
    private boolean dataLoaded;
    /**
     * Written by the runnable that initViews posts after layout, and read by convert to size each
     * row at a quarter of the parent.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Page to request next, starting at 1; onLoadMore increments it and onSuccess overwrites it
     * with the page number the server reports.
     */
    private int page = 1;
    private int totalPage;
    /**
     * Download bookkeeping: totalSize is the file size, progressStep is one percent of it, and
     * lastProgress is the progress value at the last notification update.
     */
    private int totalSize;
    private int progressStep;
    private int lastProgress;
    /*下载是否正在进行中，默认未开始下载*/
    private boolean downloading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here, before initViews has run, which is why its callbacks and
        // showGames check dataLoaded and null views.
        loadGames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gallery.stopPlay();
    }

    public static MoreGameFragment newInstance() {
        return new MoreGameFragment();
    }

    private void showGames() {
        if (dataLoaded) {
            //隐藏加载布局
            hideView(loadingLayout);
            // Any missing view or an empty list shows the no-data layout instead of the content.
            if (recyclerView == null || adapter == null || gallery == null
                    || gameList == null || gameList.size() <= 0) {
                //隐藏轮播
                hideView(gallery);
                //隐藏列表
                hideView(recyclerView);
                //隐藏网络异常布局
                hideView(netErrorLayout);
                //展示无数据布局
                showView(noDataLayout);
                return;
            }
            //展示轮播
            gallery.setBeanList(gameList);
            // Both the carousel and the list receive the same gameList, so a carousel position and
            // a list position refer to the same game.
            gallery.setScaleRadio(1.3f);
            gallery.setOnItemClickListener(new ImageSlideFrameLayout.OnImageClickListener() {
                @Override
                public void onImageClick(View view, final int position) {
                    //判断是下载链接还是网页链接，分别跳转
                    final GameInfo gameInfo = gameList.get(position);
                    final String url = gameInfo.getDownloadUrl();
                    // Takes the text after the last dot, so a url ending in game.apk gives apk;
                    // with no dot, lastIndexOf returns -1 and the whole url becomes the suffix.
                    String suffix = url.substring(url.lastIndexOf(".") + 1);
                    LogUtils.d("后缀:" + suffix + "，类型:" + gameInfo.getDownloadType());
                    // A download starts only when the link ends in apk and the server's
                    // download_type is that exact value; every other case opens the link as a web
                    // page.
                    if (suffix.equals("apk") && gameInfo.getDownloadType().equals("下载")) {
                        //下载链接
                        if (downloading) {//正在下载，不能下载其他
                            ToastHelper.makeText(context, "检测到已经有线程正在进行中，请稍后再试!", Toast.LENGTH_SHORT).show();
                        } else {//没有在下载
                            LogUtils.d("下载链接：" + url);
                            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                            // The download is set up only inside onGranted, so it never starts
                            // while storage permission is refused.
                            PermissionHelper.requestPermissions(context, permissions, "下载游戏", "需要打开\"存储\"权限才能游戏下载!", new PermissionCallback() {

                                @Override
                                public void onGranted() {
                                    final String dir = SdkConfig.DOWNLOAD_PATH;
                                    //下载进度通知
                                    final DownloadNotifier notifier = new DownloadNotifier(context);
                                    // Busy from the start, so a second tap before any progress starts no second download.
                                    downloading = true;
                                    //三个线程下载文件
                                    DownloadManager manager = new DownloadManager(activity, 3, dir,
                                            "Game.apk", url/*下载链接*/);
                                    // Three threads download the file into SdkConfig.DOWNLOAD_PATH
                                    // under the fixed name Game.apk, so each new download reuses
                                    // that same file name.
                                    manager.multiparThreadDownload();
                                    //下载监听
                                    manager.setOnDownloadListener(new OnDownloadListener() {
                                        @Override
                                        public void downloadStart(int filesize) {
                                            totalSize = filesize;
                                            // Integer division: a 2,000,000 byte file gives a step
                                            // of 20,000, so the notification updates about every
                                            // 100,000 bytes; a file under 100 bytes gives a step
                                            // of 0, so every progress call updates it.
                                            progressStep = filesize / 100;
                                            lastProgress = 0;
                                            LogUtils.d("开始下载：" + filesize);
                                            //提示继续下载在通知栏查看下载进度
                                            ToastHelper.makeText(context, gameInfo.getGameName()/*游戏中文名*/ + "，正在下载中，可在通知栏查看下载进度!", Toast.LENGTH_SHORT).show();
                                            //下载提示
                                            notifier.setTotalSize(filesize);//文件大小
                                            // The notification gets its size, icon and title here,
                                            // before any progress updates reach it.
                                            notifier.setIconUrl(gameInfo.getSmallLogo());//游戏logo
                                            notifier.setTitle(gameInfo.getGameName());//游戏中文名
                                        }

                                        @Override
                                        public void downloadProgress(int progress) {
                                            downloading = true;
                                            /*每下载5%或下载完时更新一次通知*/
                                            if ((progress - lastProgress) >= progressStep * 5 || progress >= totalSize) {
                                                notifier.updateProgress(progress);
                                                lastProgress = progress;
                                            }
                                        }

                                        @Override
                                        public void downloadEnd() {
                                            // Clearing the flag first lets the carousel start a
                                            // new download after this one finishes.
                                            downloading = false;
                                            notifier.complete();
                                            //下载完成安装游戏
                                            LogUtils.d("Game.apk下载完成");
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Rebuilds the path from the same directory and file
                                            // name passed to DownloadManager, so the installer
                                            // opens the file that was just written.
                                            final File file = new File(dir + File.separator + "Game.apk");
                                            AppUtils.installPackage(context, file);
                                        }
                                    });
                                }
                            });
                        }
                    } else {//跳转web链接
                        LogUtils.d("跳转加载链接：" + url);
                        // The link is handed to WebActivity through the url extra.
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                    }
                }
            });
            gallery.setSlideTag("MoreGameFragment");
            gallery.setDotSpace(20);
            gallery.setDotSize(12);
            // Shows each carousel image for 3000 ms; initSlide sets the carousel up with the
            // settings above, and startPlay then begins the slide show.
            gallery.setDelay(3000);
            gallery.initSlide();
            gallery.startPlay();
            //展示轮播
            showView(gallery);
            //展示列表
            showView(recyclerView);
            //隐藏没有数据布局
            hideView(noDataLayout);
            //隐藏网络异常布局
            hideView(netErrorLayout);
            // State 2 marks the list as finished, and the scroll listener in initViews sets the
            // same value once page reaches totalPage.
            if (page == totalPage) {
                //已是最后一页
                loadMoreAdapter.setLoadState(2);
            }
            // Refreshes the wrapper, not the inner adapter, so the load-more footer is laid out
            // again along with the rows.
            loadMoreAdapter.notifyDataSetChanged();
            loadMoreAdapter.setLoadMoreLayoutId(ResourceUtils.getResourceId(context, "layout", "kkk_console_game_load_more"));
            loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {

                @Override
                public void onLoadMore() {
                    //获取下一页游戏数据
                    if (page < totalPage) {
                        // The page number is increased before the request, so a later onSuccess
                        // replaces it with the value the server returns for that page.
                        page++;//下一页
                        loadGames();
                    }
                }

                @Override
                public void onNoMoreData(View view) {
                    TextView tvDesc = (TextView) view.findViewById(ResourceUtils.getResourceId(context, "id", "tv_desc"));
                    // With a single page the footer text is hidden, and with two or more it reads
                    // "end reached"; the spinner is hidden in both cases.
                    if (totalPage >= 2) {
                        tvDesc.setText("到头了!");
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }
                    ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceUtils.getResourceId(context, "id", "progressbar"));
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected String getLayoutName() {
        // Layout name looked up at run time by BaseFragment, like the view ids below, which
        // ResourceUtils resolves by name.
        return "kkk_console_game_more_game";
    }

    @Override
    protected void initViews(final View view) {
        //获取横竖屏状态
        int orientation = getResources().getConfiguration().orientation;
        //获取父布局宽高
        view.post(new Runnable() {
            @Override
            public void run() {
                //获取宽
                screenWidth = view.getMeasuredWidth();
                //获取高
                screenHeight = view.getMeasuredHeight();
            }
        });
        loadingLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "ll_loadding"));
        noDataLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "ll_no_data"));
        netErrorLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "ll_net_error"));
        recyclerView = (RecyclerView) view.findViewById(ResourceUtils.getResourceId(context, "id", "recyclerview"));
        gallery = (ImageSlideFrameLayout) view.findViewById(ResourceUtils.getResourceId(context, "id", "is_gallery"));
        //创建适配器
        adapter = new CommonAdapter<GameInfo>(context, ResourceUtils.getResourceId(context, "layout", "kkk_console_game_more_game_list_item"), gameList) {
            @Override
            protected void convert(ViewHolder holder, GameInfo gameInfo, int position) {
                View itemView = holder.getItemView();
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Landscape uses a vertical list, so each row takes a quarter of the height (800
                // px high gives 200 px rows); portrait scrolls horizontally, so each item takes a
                // quarter of the width.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                    params.height = screenHeight / 4;
                } else {//竖屏
                    params.width = screenWidth / 4;
                }
                itemView.setLayoutParams(params);
                //设置图标
                CircleImageView ivLogo = (CircleImageView) holder.getView(ResourceUtils.getResourceId(context, "id", "iv_logo"));
                ivLogo.setLeftBottom(true);
                ivLogo.setRightBottom(true);
                ivLogo.setLeftTop(true);
                ivLogo.setRightTop(true);
                // Rows with no logo url skip image loading and keep whatever the view already
                // shows.
                if (!TextUtils.isEmpty(gameInfo.getSmallLogo())) {
                    new BitmapCacheManager(context).loadImage(ivLogo, gameInfo.getSmallLogo());
                }
                //设置游戏名称
                holder.setText(ResourceUtils.getResourceId(context, "id", "tv_title"), gameInfo.getGameName());
                // Only the landscape row gets a description and a type; in portrait only the logo
                // and the name are set.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //设置游戏描述
                    holder.setText(ResourceUtils.getResourceId(context, "id", "tv_desc"), gameInfo.getLocationDesc());
                    //设置游戏类型
                    holder.setText(ResourceUtils.getResourceId(context, "id", "tv_type"), gameInfo.getGameType());
                }
            }
        };
//        设置item的布局管理器
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            //设置布局管理器为LinearLayoutManager，设置为垂直排列，可以ListView
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {//竖屏
            //设置布局管理器为LinearLayoutManager，设置为水平排列，可以ListView
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        //创建LoadMoreAdapter
        loadMoreAdapter = new LoadMoreAdapter(adapter, context);
        //为RecyclerView设置Adapter
        recyclerView.setAdapter(loadMoreAdapter);
        // Load-more state is decided only when a scroll stops: 2 on the last page or past it, and
        // 1 while more pages remain.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //上拉加载状态判断
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动结束状态
                    //当到底时，设置当前的状态为加载完毕
                    if (page >= totalPage) {
                        loadMoreAdapter.setLoadState(2);
                    } else {
                        loadMoreAdapter.setLoadState(1);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, ViewHolder holder, int position) {
                if (gallery != null) {
                    // Moves the carousel to the tapped game; list position 0 selects carousel item
                    // 1.
                    gallery.setCurrentItem(position + 1);
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        //展示数据到界面
        showGames();
    }

    /**
     * 加载游戏数据
     */
    private void loadGames() {
        GameListRequest request = new GameListRequest();
        request.setPage(page);
        // The result arrives in one of the two callbacks; the view helpers there act on whatever
        // layouts initViews has set up.
        request.requestEncrypted(context, new RequestCallback() {

            @Override
            public void onFail(String code, String message) {
                LogUtils.e("更多游戏列表：code = " + code + "，message = " + message);
                // Marked as loaded even on failure, so a later showGames stops showing the loading
                // layout.
                dataLoaded = true;
                //展示加载失败布局
                showView(netErrorLayout);
                //隐藏轮播
                hideView(gallery);
                //隐藏列表
                hideView(recyclerView);
                //隐藏没有数据布局
                hideView(noDataLayout);
                //隐藏加载布局
                hideView(loadingLayout);
            }

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("更多游戏列表：code = " + code + "，message = " + message);
                dataLoaded = true;
                try {
                    JSONObject data = new JSONObject(message);
                    // The server's page and total replace the local values and drive both the
                    // load-more listener and the footer state.
                    page = data.getInt("page");
                    totalPage = data.getInt("totalPage");
                    JSONArray jsonArray = data.getJSONArray("list");
                    // An empty page shows the no-data layout, even when earlier pages already
                    // filled gameList.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            GameInfo gameInfo = new GameInfo();
                            // getString throws JSONException when a key is missing, which ends the
                            // loop at that item; the items before it stay in gameList.
                            gameInfo.setBigLogo(json.getString("big_logo"));
                            gameInfo.setSmallLogo(json.getString("small_logo"));
                            gameInfo.setGameName(json.getString("game_name"));
                            gameInfo.setSloganDesc(json.getString("slogan_desc"));
                            gameInfo.setLocationDesc(json.getString("location_desc"));
                            gameInfo.setDownloadUrl(json.getString("download_url"));
                            gameInfo.setDownloadType(json.getString("download_type"));
                            gameInfo.setGameType(json.getString("game_type"));
                            // Appending to the shared list is what makes the new games visible
                            // once showGames refreshes the adapters.
                            gameList.add(gameInfo);
                        }
                        //展示游戏数据
                        showGames();
                    } else {
                        //隐藏轮播
                        hideView(gallery);
                        //隐藏列表
                        hideView(recyclerView);
                        //隐藏网络异常布局
                        hideView(netErrorLayout);
                        //隐藏加载布局
                        hideView(loadingLayout);
                        //展示无数据布局
                        showView(noDataLayout);
                    }
                } catch (JSONException e) {
                    // Any parse error shows the no-data layout in place of the list.
                    LogUtils.e(e);
                    //隐藏轮播
                    hideView(gallery);
                    //隐藏列表
                    hideView(recyclerView);
                    //隐藏网络异常布局
                    hideView(netErrorLayout);
                    //隐藏加载布局
                    hideView(loadingLayout);
                    //展示无数据布局
                    showView(noDataLayout);
                }
            }
        });
    }
}
