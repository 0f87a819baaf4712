/*
 * Keeps unsent comment text as drafts in the database from DownloadDbUtils, keyed by an id the
 * caller chooses, and shows a stored draft in a TextView. saveDraft writes or overwrites the row
 * for an id, getDraftContent reads it back and deleteDraft removes it. loadDraft combines the read
 * with setDraftText. Database errors are printed and swallowed, so callers get null or no effect
 * instead of an exception.
 */
package com.sylefen.saas_reconfiguration.modules.comments.submit;

import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;

public final class DraftHelper {

    /**
     * Returns null both when no row exists and when the lookup throws, so callers cannot tell the
     * two cases apart.
     */
    public static String getDraftContent(String id) {
        try {
            com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.DraftDBVo dbvo = DownloadDbUtils.getDb().findById(com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.DraftDBVo.class, id);
            if (dbvo == null) {
                return null;
            }
            return dbvo.getContent();
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveDraft(String id, String content) {
        try {
            com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.DraftDBVo draftDBVo = new com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.DraftDBVo();
            draftDBVo.setId(id);
            draftDBVo.setContent(content);
            // saveOrUpdate replaces an existing row with the same id, so each id holds one draft.
            DownloadDbUtils.getDb().saveOrUpdate(draftDBVo);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteDraft(String id) {
        try {
            DownloadDbUtils.getDb().deleteById(com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.DraftDBVo.class, id);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
    }

    public static void setDraftText(android.widget.TextView textView, String content) {
        if (!android.text.TextUtils.isEmpty(content)) {
            // The red marker span and the content are parsed together by Html.fromHtml, so the
            // view receives a styled Spanned rather than the raw string.
            textView.setText(android.text.Html.fromHtml("<span style='color:#e5372a;'>[草稿] </span>" + content));
        } else {
            textView.setText("");
        }
        // The hint is set on every call, whether or not a draft is shown.
        textView.setHint("请输入你的观点");
    }

    public static void loadDraft(android.widget.TextView textView, String id) {
        String draftContent = getDraftContent(id);
        // With no draft the TextView is left as it is, whereas setDraftText would clear it.
        if (!android.text.TextUtils.isEmpty(draftContent)) {
            setDraftText(textView, draftContent);
        }
    }
}
