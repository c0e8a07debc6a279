/*
 * Shows a consent screen built from text segments. It uses either an eleven-segment built-in list
 * or, when RelevantPolicyActivity.config holds a non-empty list, that list instead, and joins the
 * segments into one TextView. Segments marked clickable turn blue and open PrivateProtocolActivity
 * with their link. onCreateView inflates the layout, then initVariable finds the widgets and
 * builds the text, and initListener wires the two buttons. Declining asks for confirmation and
 * ends the process; accepting stores the isAgreePrivacyPolicy flag and finishes the host activity.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.core.common.bean.TextData;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui2.activity.PrivateProtocolActivity;
import com.oblalio.ui2.activity.RelevantPolicyActivity;

import java.util.ArrayList;
import java.util.List;

public class PrivateProtocolFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onAttach and used to resolve the layout and view IDs through UIManager, so it is null
	 * until the fragment is attached.
	 */
	private Context mContext;
	/**
	 * Root view inflated in onCreateView; initVariable looks up every widget inside it, so it
	 * needs onCreateView to have run first.
	 */
	private View view;

	TextView cancel;
	TextView ok;
	LinearLayout showContentLayout;
	TextView title;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(UIManager.getLayout(mContext,"zw_res2_private_fragment"),container,false);
		return view;
	}

	@Override
	protected void initVariable() {

		// Segments are shown in list order. setOnClick(true) makes a segment a link, and setLink
		// gives the URL its tap opens; plain segments carry an empty link.
		TextData one = new TextData();
		one.setText("感谢您使用本游戏，您使用本游戏应当仔细阅读并同意");
		one.setOnClick(false);
		one.setLink("");

		TextData two = new TextData();
		two.setText("《用户服务协议》、");
		two.setOnClick(true);
		two.setLink("https://cdn-fe.example/sdkh5/privacy/serAgreement");

		TextData three = new TextData();
		three.setText("《用户隐私协议》、");
		three.setOnClick(true);
		three.setLink("https://cdn-fe.example/sdkh5/privacy/serPrivacy");

		TextData four = new TextData();
		four.setText("《儿童隐私保护指引》、");
		four.setOnClick(true);
		four.setLink("https://cdn-fe.example/sdkh5/privacy/ChildrenPrivacy");

		TextData five = new TextData();
		five.setText("《第三方信息共享清单》");
		five.setOnClick(true);
		five.setLink("https://cdn-fe.example/sdkh5/privacy/ShareList");

		TextData six = new TextData();
		six.setText("为向您提供游戏服务，我们可能在您使用过程中获取以下权限及信息，届时您可选择同意或拒绝，如您拒绝则可能无法进入游戏或影响部分功能使用，您可以在“设置“中查看并管理您的权限。 \r\n");
		six.setOnClick(false);
		six.setLink("");

		TextData seven = new TextData();
		seven.setText("日志信息\r\n");
		seven.setOnClick(false);
		seven.setLink("");

		TextData eight = new TextData();
		eight.setText("为保证游戏正常运行、数据风控，我们将收集您在游戏过程中产生的日志信息;");
		eight.setOnClick(false);
		eight.setLink("");

		TextData nine = new TextData();
		nine.setText("为方便您找回丢失的账号密码，保障账号安全，我们将会收集您的设备信息，并向示例公司提供您的设备信息\r\n");
		nine.setOnClick(false);
		nine.setLink("");

		TextData ten = new TextData();
		ten.setText("存储权限:\r\n");
		ten.setOnClick(false);
		ten.setLink("");

		TextData eleven = new TextData();
		eleven.setText("用于访问您的存储空间，向您提供保存注册时的账号密码到相册以及游戏资源缓存、更新、下载游戏资源包的服务。");
		eleven.setOnClick(false);
		eleven.setLink("");

		List<TextData> list = new ArrayList<>();
		list.add(one);
		list.add(two);
		list.add(three);
		list.add(four);
		list.add(five);
		list.add(six);
		list.add(seven);
		list.add(eight);
		list.add(nine);
		list.add(ten);
		list.add(eleven);

		// All four widgets are found before the text is built, because createPrivateProtocolDialog
		// adds its TextView to showContentLayout.
		cancel = view.findViewById(UIManager.getID(mContext,"private_fragment_cancel"));
		ok = view.findViewById(UIManager.getID(mContext,"private_fragment_ok"));
		showContentLayout = view.findViewById(UIManager.getID(mContext,"private_fragment_show_content_layout"));
		title = view.findViewById(UIManager.getID(mContext,"private_fragment_title"));


		createPrivateProtocolDialog(list);

	}

	private void createPrivateProtocolDialog(List<TextData> list) {
		TextView textView = new TextView(mContext);
		List<List<Integer>> linkIndexList = new ArrayList<>();
		List<String> linkList = new ArrayList<>();
		StringBuilder stringBuilder = new StringBuilder();
		// The copy is taken first because list.clear() below empties the caller's list, and the
		// catch block needs the built-in segments to retry.
		List<TextData> builtIn = new ArrayList<>(list);

		try {
			if (RelevantPolicyActivity.config != null && RelevantPolicyActivity.config.getTextList() !=null && !RelevantPolicyActivity.config.getTextList().isEmpty()){
				list.clear();
				// A non-empty config list replaces the built-in segments entirely; a null or empty
				// one keeps the built-in text.
				list = RelevantPolicyActivity.config.getTextList();
			}

			for (TextData item : list) {
				// Each segment covers [start, end) in the joined text. For example, a first
				// segment of 24 chars followed by a link of 9 chars gives the link the range [24,
				// 33).
				int start = stringBuilder.toString().length();
				stringBuilder.append(item.getText());
				int end = start + item.getText().length();

				if (item.isOnClick()){
					List<Integer> linkIndex = new ArrayList<>();
					linkIndex.add(start);
					linkIndex.add(end);
					linkIndexList.add(linkIndex);
					// linkIndexList and linkList grow together, so entry i in one matches entry i
					// in the other.
					linkList.add(item.getLink());
				}
			}

			SpannableString spannableString = new SpannableString(stringBuilder.toString());
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
			// Black base color over the whole text; the blue link spans are set after it, over
			// their own ranges.
			spannableString.setSpan(foregroundColorSpan, 0, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


			for (int i = 0; i < linkIndexList.size(); i++) {
				List<Integer> linkIndex = linkIndexList.get(i);
				String link = linkList.get(i);

				foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
				spannableString.setSpan(foregroundColorSpan,linkIndex.get(0),linkIndex.get(1),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new LinkSpan(link),linkIndex.get(0),linkIndex.get(1),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			}

			// Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(spannableString);
			// A transparent highlight hides the background flash on a tapped link.
			textView.setHighlightColor(getResources().getColor(android.R.color.transparent));

			//添加到父容器
			showContentLayout.addView(textView);

		}catch (Exception e){
			// Server text that can't be built is dropped, and the built-in segments are shown once.
			if (RelevantPolicyActivity.config != null && RelevantPolicyActivity.config.getTextList() != null) {
				// Clearing the config list makes the retry skip the config branch, so the
				// recursion happens at most once. If config or its list is already null, no retry
				// runs and no text is added.
				RelevantPolicyActivity.config.setTextList(null);
				createPrivateProtocolDialog(builtIn);
			}
		}
	}

	@Override
	protected void initListener(){
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	/**
	 * Click target for one link range; the visible blue comes from the separate
	 * ForegroundColorSpan.
	 */
	private class LinkSpan extends ClickableSpan{

		private String link;

		public LinkSpan(String link) {
			this.link = link;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super is not called, so ClickableSpan's default link color and underline are not
			// applied.
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			// Opens PrivateProtocolActivity and passes the segment's link in the "url" extra.
			Intent intent = new Intent(widget.getContext(), PrivateProtocolActivity.class);
			intent.putExtra("url",link);
			widget.getContext().startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		int id =  v.getId();

		// View IDs are compared and both checks run, so a click on a view matching neither ID does
		// nothing.
		if (cancel.getId() == id){
			 new AlertDialog.Builder(mContext)
					.setTitle("温馨提示")
					.setMessage("您确定要拒绝示例游戏用户协议和隐私保护指引吗？拒绝后将直接退出游戏客户端哦")
					.setNegativeButton("确认",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming terminates the whole process, not just this screen.
							System.exit(0);
						}
					})
					.setNeutralButton("取消", new DialogInterface.OnClickListener() { //取消按钮
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}

		if (ok.getId() == id){
			Activity activity = getActivity();
			// getActivity() is null once the fragment is detached; in that case the tap neither
			// stores the flag nor closes anything.
			if (activity != null){
				PreferenceUtil.putBoolean(activity, "isAgreePrivacyPolicy", true);
				activity.finish();
			}
		}

	}

	/**
	 * Left empty; all widget setup happens in initVariable.
	 */
	@Override
	protected void initView() {

	}


}
