package com.dalnozo.chime.chimesite.view;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnozo.chime.chimesite.ChimeAndroidApplication;
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeMobileContext;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base of the app's activities: gives them the application, its current mobile context, and a
 * coroutine scope on the main thread that ends with the activity.
 */
public abstract class ChimeAppCompatActivityBase extends AppCompatActivity implements CoroutineScope {

    private final CoroutineScope scope = CoroutineScopeKt.MainScope();

    public ChimeAndroidApplication getChimeApplication() {
        return (ChimeAndroidApplication) getApplication();
    }

    public ChimeMobileContext chimeMobileContext() {
        return getChimeApplication().getCurrentChimeMobileContext();
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    @Override
    protected void onDestroy() {
        CoroutineScopeKt.cancel(scope, null);
        super.onDestroy();
    }
}
