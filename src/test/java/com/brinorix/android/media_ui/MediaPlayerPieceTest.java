package com.brinorix.android.media_ui;

import static com.brinorix.android.media.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.media.MediaPlayers;
import com.brinorix.android.media.PlayerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The native player screen as MediaPlayers shows it through MediaUi: it plays its address, and its
 * title bar, full-screen and back controls work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTestSupport.SurfaceViewWithSurface.class)
public class MediaPlayerPieceTest {
    @Test
    public void playerScreenPlaysAndItsControlsWork() throws Exception {
        PlayerTestSupport.addDecoder();
        ProgramStart program = ProgramStart.start();
        boolean[] ready = {false};
        LifeCycleManager.getInstance().wait(MediaPlayers.getInstance().getLibraryName()).then(() -> ready[0] = true);
        waitFor(() -> ready[0]);
        View root = program.activity().getWindow().getDecorView();

        MediaPlayers.getInstance().showPlayerPiece(PlayerTestSupport.video().getAbsolutePath(), "Lobby", null);
        waitFor(() -> ProgramStart.find(root, "播放完毕") != null);
        View titleBar = root.findViewById(R.id.media_player_piece_title_view);
        assertEquals("Lobby", ((android.widget.TextView) root.findViewById(R.id.media_player_piece_title)).getText().toString());

        root.findViewById(R.id.media_player_piece_player_click_view).performClick();
        assertEquals(View.GONE, titleBar.getVisibility());
        root.findViewById(R.id.media_player_piece_player_click_view).performClick();
        assertEquals(View.VISIBLE, titleBar.getVisibility());

        root.findViewById(R.id.media_player_piece_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, program.activity().getRequestedOrientation());

        root.findViewById(R.id.media_player_piece_back).performClick();
        ProgramStart.idle();
        assertNull(ProgramStart.find(root, "Lobby"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, program.activity().getRequestedOrientation());
        program.stop();
    }
}
