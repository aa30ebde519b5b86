/*
 * Chooses a display name for a contact or chat from several candidate strings in a fixed priority.
 * When the chosen value is empty, it can fall back to the localized no-name string, or "" when no
 * Context is given. pickName and pickUserName always ask for that fallback, and pickNameDefault
 * and pickNameOr forward to the user-name variants. buildNameAndSubtitle also produces a labelled
 * second line, and resolveChatName applies its own priority to a ChatSession.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.util.StringUtils;

public class ContactNameResolver {
    /**
     * Sets the fallback flag to true, so an all-empty input yields the no-name string instead of
     * null or "".
     */
    public static String pickName(Context ctx, String remark, String phonebookName, String nickName, String groupNickName) {
        return pickNameOrAlternate(ctx, remark, phonebookName, nickName, groupNickName, true);
    }

    /**
     * @param defAlternateToNonEmptyParam if true, and the whole parameters are empty, whether returns an alternate value
     */
    public static String pickNameOrAlternate(Context ctx, String remark, String phonebookName, String nickName, String groupNickName,
                                             boolean defAlternateToNonEmptyParam) {
        // The priority is remark, then nickName, then groupNickName, then phonebookName. A
        // non-empty groupNickName returns at once and skips the fallback check. When the flag is
        // false and all inputs are empty, phonebookName is returned as passed, which may be null.
        String n = remark;
        if (StringUtils.isEmpty(n)) {
            if (!StringUtils.isEmpty(nickName)) {
                n = nickName;
            } else if (!StringUtils.isEmpty(groupNickName)) {
                return groupNickName;
            } else {
                n = phonebookName;
            }
            if (defAlternateToNonEmptyParam) {
                if (StringUtils.isEmpty(n)) {
                    n = ctx != null ? ctx.getString(R.string.xhalo_no_name) : "";
                }
            }
        }
        return n;
    }

    public static String pickUserName(Context ctx, String remark, String userName, String nickName) {
        return pickUserNameOrAlternate(ctx, remark, userName, nickName, true);
    }

    /**
     * When the flag is set, an empty or null userName becomes the no-name string, or "" if ctx is
     * null. Otherwise userName is returned exactly as given.
     */
    public static String pickUserNameOrAlternate(Context ctx, String remark, String userName, String nickName,
                                                 boolean defAlternateToNonEmptyParam) {
        // only the user name is taken into account
        if (defAlternateToNonEmptyParam && StringUtils.isEmpty(userName)) {
            userName = ctx != null ? ctx.getString(R.string.xhalo_no_name) : "";
        }
        return userName;
    }

    /**
     * Returns the pair (name, subtitle). The subtitle first labels groupNickName, or userName when
     * there is no group nickname. A remark then wins as the name. If a phonebook name also exists,
     * the name becomes remark(nick) and the subtitle switches to the phonebook label. Example:
     * remark "Bo", phonebookName "Robert" and userName "bob" give the name "Bo(bob)" and a
     * subtitle of the phonebook label plus "Robert".
     */
    public static Pair<String, String> buildNameAndSubtitle(
            final Context ctx,
            final String remark,
            final String userName,
            final String phonebookName,
            final String groupNickName) {
        String subtitle = "";

        String validNickName = "";
        if (!StringUtils.isEmpty(groupNickName)) {
            validNickName = groupNickName;
            subtitle = ctx.getString(R.string.xhalo_group_nick_name) + validNickName;
        } else if (!StringUtils.isEmpty(userName)) {
            validNickName = userName;
            subtitle = ctx.getString(R.string.xhalo_user_name) + validNickName;
        }

        String n = null;
        boolean gotRemark = !StringUtils.isEmpty(remark);
        boolean gotPhoneName = !StringUtils.isEmpty(phonebookName);
        if (gotRemark) {
            n = remark;
            if (gotPhoneName) {
                n += "(" + validNickName + ")";
                subtitle = ctx.getString(R.string.xhalo_phonebook_name) + phonebookName;
            }
        } else {
            // Without a remark, a phonebook name keeps the nickname subtitle. When the name comes
            // from the nickname itself, or no name is found, the subtitle becomes null, because it
            // would only repeat the name.
            if (gotPhoneName) {
                n = phonebookName;
            } else if (!StringUtils.isEmpty(validNickName)) {
                n = validNickName;
                subtitle = null;
            } else {
                subtitle = null;
            }
        }

        if (StringUtils.isEmpty(n)) {
            n = ctx != null ? ctx.getString(R.string.xhalo_no_name) : "";
        }

        return new Pair<String, String>(n, subtitle);
    }

    /**
     * A null session gives "". Otherwise the first non-empty value among draft, name and nickname
     * is used. Next comes avatar, but only when the first message's chatId passes
     * ChatUtils.hasBothHalves and avatar is not blank. If none of these apply, icon is used. The
     * no-name fallback applies only when the flag is set.
     */
    public static String resolveChatName(Context ctx, ChatSession chatSession, boolean defAlternateToNonEmptyParam) {
        String n = "";
        if (chatSession == null) {
            return n;
        }
        if (!TextUtils.isEmpty(chatSession.draft)) {
            n = chatSession.draft;
        } else if (!TextUtils.isEmpty(chatSession.name)) {
            n = chatSession.name;
        } else if (!TextUtils.isEmpty(chatSession.nickname)) {
            n = chatSession.nickname;
        } else if (chatSession.getFirstMessage() != null && ChatUtils.hasBothHalves(chatSession.getFirstMessage().chatId) &&
                chatSession.avatar != null && chatSession.avatar.trim().length() > 0) {
            n = chatSession.avatar;
        } else {
            n = chatSession.icon;
        }
        if (TextUtils.isEmpty(n) && defAlternateToNonEmptyParam) {
            n = ctx != null ? ctx.getString(R.string.xhalo_no_name) : "";
        }

        return n;
    }

    /**
     * Both this method and pickNameOr forward unchanged to the user-name variants, so only
     * userName affects the result.
     */
    public static String pickNameDefault(Context ctx, String remark, String userName, String nickName,
            boolean defAlternateToNonEmptyParam) {
        return pickUserNameOrAlternate(ctx, remark, userName, nickName, defAlternateToNonEmptyParam);
    }

    public static String pickNameOr(Context ctx, String remark, String userName, String nickName) {
        return pickUserName(ctx, remark, userName, nickName);
    }
}
