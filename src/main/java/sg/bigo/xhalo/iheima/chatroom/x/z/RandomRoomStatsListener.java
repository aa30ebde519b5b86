package sg.bigo.xhalo.iheima.chatroom.x.z;

import java.util.Map;

public interface RandomRoomStatsListener
{
	/**
	 * The statistics map is raw, so callers must cast its entries.
	 */
	@SuppressWarnings("rawtypes")
	void onStatsUpdated(long timestamp, Map roomStatistics);
}
