/*
 * Shows a paged list of posts for one topic in a pull-to-refresh list, loaded from the server's
 * article list endpoint. The factory stores the topic and member id as arguments, and
 * onViewCreated reads them and starts a first refresh. The refresh listener fetches page 1 on
 * pull-down or the next page on pull-up. Responses either rebuild the adapter (first page) or are
 * appended to the list already shown. Event bus notices for comments, joins and finished topic
 * releases restart the refresh, so registration in onAttach is paired with unregistration in
 * onDestroy.
 */
package com.teltatix.nb.fragment;

import com.teltatix.nb.NeighborConstants;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.InteractCommontDetailActivity;
import com.teltatix.nb.adapter.InteractListAdapter;
import com.teltatix.nb.bean.InteractImageListBean;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.PersonPublishBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.RefreshListView;

import de.greenrobot.event.EventBus;

/**
 *
 *@Description:最新的互动
 */
public class NewestInteractFragment extends Fragment {

    private RefreshListView newestRefreshList;
    private InteractListAdapter interactListAdapter;
    /**
     * Whether another page may exist; it becomes false once a response holds fewer than 10 items,
     * and pull-up then closes without a request.
     */
    private boolean isMore = true;
    private String pageSize = "10";
    /**
     * Page number last requested; it starts at 1 and is reset to 1 on pull-down.
     */
    private int num = 1;
    private String mid;
    private String type;

    /**
     * Arguments are set here because onViewCreated reads "type" and "mid" from getArguments().
     */
    public static NewestInteractFragment newInstance(String type,String mid) {
        NewestInteractFragment newestFragment = new NewestInteractFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("mid",mid);
        newestFragment.setArguments(bundle);
        return newestFragment;
    }


    private HttpUtils httpUtils = null;
    /**
     * The bean bound to the adapter; after an appended page it is the same object that holds every
     * loaded item.
     */
    private InteractListBean<PersonPublishBean<InteractImageListBean>> interactListBean = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The event bus calls onNotifyChange by name for MessageNotify posts until onDestroy
        // unregisters this fragment.
        this.registerEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newest_interact_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        type = this.getArguments().getString("type");
        mid = this.getArguments().getString("mid");
        httpUtils = new HttpUtils();

        newestRefreshList = (RefreshListView) view.findViewById(R.id.newestRefreshList);
        newestRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        newestRefreshList.setOnRefreshListener(new OnNewestRefreshListener());
        // setRefreshing fires the listener's pull-down path, so the first page load happens here.
        newestRefreshList.setRefreshing();

    }

    public class OnNewestRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down restarts paging, and page 1 replaces the whole list in onSuccess.
            num = 1;
            getListInfo("1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (isMore) {
                // The page advances before the request and onFailure rolls it back, so a failure
                // on page 3 returns num to 2 and the next pull-up asks for page 3 again.
                num++;
                getListInfo(num+"");
            } else {
                // Nothing more to load, so only the loading indicator is closed.
                newestRefreshList.onRefreshComplete();
            }
        }
    }

    private void registerEvent(){
        EventBus.getDefault().register(this, "onNotifyChange", MessageNotify.class);
    }

    /**
     * Each of the three handled notices restarts a pull-down refresh that reloads page 1; other
     * values are ignored.
     */
    public void onNotifyChange(MessageNotify notity){
        switch (notity){
            case INTERACT_COMMONT_NOTIFY:
                newestRefreshList.setRefreshing();
                break;
            case INTERACT_JOIN_NOTIFY:
                newestRefreshList.setRefreshing();
                break;
            case RELEASR_TOPIC_FINISH_REFRESH:
                newestRefreshList.setRefreshing();
                break;

        }
    }

    /**
     * currentPage is sent as the page number with a page size of 10, and the response is handled
     * in the callback once the request completes.
     */
    private void getListInfo(String currentPage) {
        String url = NeighborConstants.SERVER + "/article/list?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("param[topic]", type);
        params.addBodyParameter("pagination.currentPage", currentPage);
        params.addBodyParameter("pagination.pageSize", pageSize);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                newestRefreshList.onRefreshComplete();
                // Undoes the increment from onPullUpToRefresh; page 1 stays at 1.
                if (num > 1) {
                    num--;
                }
                LogUtis.log(">>>>>>>?>互动请求失败》》》》" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                newestRefreshList.onRefreshComplete();
                LogUtis.log(">>>>>>>?>互动请求成功》》》》" + responseInfo.result);

                // Keeps the data already on screen, since the parse below overwrites the field.
                InteractListBean<PersonPublishBean<InteractImageListBean>> shown = interactListBean;
                interactListBean = JSONObject.parseObject(responseInfo.result, new TypeReference<InteractListBean<PersonPublishBean<InteractImageListBean>>>() {
                });
                if(null != interactListBean){

                    // A short page marks the end: a page of 7 items sets isMore false, while a
                    // full page of 10 keeps pull-up enabled.
                    if (interactListBean.getContent().size() < 10) {
                        isMore = false;
                    } else {
                        isMore = true;
                    }

                    // Appends only for later pages when earlier data exists; page 1 or a first
                    // load builds a new adapter instead.
                    if (!"1".equals(currentPage) && null != shown) {
                        // 上拉加载的一页接在已显示的列表后面
                        shown.getContent().addAll(interactListBean.getContent());
                        // Restores the field to the combined bean so the item click handler
                        // indexes into all loaded items.
                        interactListBean = shown;
                        interactListAdapter.notifyDataSetChanged();
                    } else {
                        initData();
                    }

                }
            }
        });
    }

    private void initData() {
        // A new adapter is made over the current bean each time page 1 loads.
        interactListAdapter = new InteractListAdapter(getActivity(),interactListBean,mid);
        newestRefreshList.setAdapter(interactListAdapter);
        newestRefreshList.requestFocus();
        newestRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is reduced by one before indexing the content, so list position 1 opens
                // the first item.
                InteractCommontDetailActivity.lanuch(getActivity(),interactListBean.getContent().get(position-1).getArticleId(),mid);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerEvent in onAttach so the bus stops calling onNotifyChange on a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
