/*
 * Builds a share dialog for a circle topic from a Bundle of share data. The share link is a fixed
 * prefix plus topic_id and is kept in the static CircleFragment.tabTag. An empty image_url or
 * content falls back to a fixed logo image and a fixed text. The signed-in user's invite code is
 * passed along when user info exists, and null otherwise.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.text.TextUtils;

import com.calsazo.education.model.UserInfo;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.widget.ProgressHolder;

    final class CircleShareListener implements ShareInfoCallback {

        CircleShareListener(CircleFragment circlefragment) {
            fragment = circlefragment;
        }

        @Override
        public final void onShareData(Bundle bundle) {
            String s = bundle.getString("image_url");
            String s2 = bundle.getString("content");
            // A missing topic_id makes append add the text null to the link.
            CircleFragment.tabTag = (new StringBuilder("http://webapi.studyapp.example/api/share_topic/")).append(bundle.getString("topic_id")).toString();
            String s1 = s;
            if (TextUtils.isEmpty(s))
                s1 = "http://www.studysite.example/images/logo.3.0.png";
            s = s2;
            if (TextUtils.isEmpty(s2))
                s = "\u795E\u8D34\uff01\u5F3A\u52BF\u56F4\u89C2\u3002";
            s2 = null;
            // s2 is reused here: its content value has already moved into s.
            UserInfo userinfo = UserSession.getUserInfo(fragment.getActivity());
            if (userinfo != null)
                s2 = userinfo.getInvite_code();
            ProgressHolder shareDialog = new ProgressHolder(fragment.getActivity(), s2, 3, s, s1, CircleFragment.tabTag);
            shareDialog.show();
            // The title is set after show().
            shareDialog.setShareTitle("\u5C06\u5E16\u5B50\u5206\u4EAB\u5230");
        }

        final CircleFragment fragment;
    }
