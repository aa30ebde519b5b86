/*
 * Declares an empty fragment that serves as the second page of the account detail pager.
 */
package sg.bigo.xhalo.iheima.settings.account;

import sg.bigo.xhalo.iheima.BaseFragment;

public class JinBiDetailFragment extends BaseFragment{
}
