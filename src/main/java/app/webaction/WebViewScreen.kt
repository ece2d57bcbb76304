package app.webaction

import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import app.di.PermissionCheckUseCaseFactory
import app.home2.WebViewViewModel
import app.refresh.DialogComponent
import app.webview.DefaultWebFileChooser
import app.webview.ScopedWebViewClient
import app.webview.WebViewConfigurator
import app.webview2.WebViewController
import compose.main.RequestPermissionsComponent
import webview.bridge2.WebJsBridge
import webview.permission.rememberWebViewPermissionHandler

/**
 * The in-app web page: the fragment's [webView] joined to its controller (clients, JS bridges,
 * downloads), the page's requests held in [viewModel] (URL, status bar colour, loading, dialogs,
 * save as PDF, sub web view) and the permission and upload prompts of [RequestPermissionsComponent].
 */
@Composable
internal fun updateWebViewScreen(
    webView: WebView,
    viewModel: WebViewViewModel,
    onHiddenChanged: (Boolean) -> Unit,
    removeSelf: () -> Unit,
    permissionCheckUseCaseProvider: PermissionCheckUseCaseFactory,
) {
    val context = LocalContext.current
    val permissionRequester = rememberWebViewPermissionHandler(permissionCheckUseCaseProvider)

    // The file chooser hands its intent and result handler here; the handler of the latest
    // request gets the result.
    val chooserResultState = remember { mutableStateOf<(ActivityResult) -> Unit>({}) }
    val chooserLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        chooserResultState.value(it)
    }
    val controller = remember(webView) {
        val fileChooser = DefaultWebFileChooser(context, permissionRequester) { intent, onResult ->
            chooserResultState.value = onResult
            chooserLauncher.launch(intent)
        }
        WebViewController(context, webView, viewModel, removeSelf, permissionRequester, fileChooser)
    }

    DisposableEffect(controller) {
        WebViewConfigurator(context, webView)
        viewModel.jsExecutor = { script -> webView.loadUrl(script) }
        controller.registerWebView()
        onDispose {
            controller.unregisterDownloadReceiver()
            viewModel.jsExecutor = {}
        }
    }

    // loadUrl stamps a new time on every call, so the same URL asked for again loads again.
    val url = viewModel.currentUrlState.value
    val loadTime = viewModel.pageLoadTimeState.value
    LaunchedEffect(url, loadTime) {
        if (url.isNotEmpty()) webView.loadUrl(url)
    }

    // htmlToPdf: the page on screen is saved under the requested file name.
    val pdfRequest = viewModel.downloadRequestState.value
    LaunchedEffect(pdfRequest) {
        if (pdfRequest != null) {
            viewModel.saveWebViewAsPdf(context, webView)
            viewModel.downloadRequestState.value = null
        }
    }

    // Back goes back in the page's history, and closes the page when it cannot (as the bridge's back does), so the
    // screen beneath shows again; only while the page is shown (the fragment keeps its hidden state in
    // hasPermissionState), as BaseFragment's back callback. Set before the sub web view's,
    // which takes back while it is open.
    BackHandler(enabled = !viewModel.hasPermissionState.value) {
        if (webView.canGoBack()) webView.goBack() else removeSelf()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsTopHeight(WindowInsets.statusBars)
                .background(viewModel.statusBarColorState.value)
        )
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            AndroidView(
                factory = {
                    // The fragment keeps its WebView across view re-creation.
                    (webView.parent as? ViewGroup)?.removeView(webView)
                    webView
                },
                modifier = Modifier.fillMaxSize()
            )
            viewModel.pendingUrlState.value?.let { subUrl ->
                SubWebView(subUrl, viewModel, removeSelf, permissionRequester)
            }
            if (viewModel.loadingState.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }

    RequestPermissionsComponent(viewModel, onHiddenChanged)
    DialogComponent(viewModel.dialogState)
    DialogComponent(viewModel.errorDialogState)
}

/**
 * The web's sub web view (subwebview loadUrl) over the page: its own WebView with the same JS
 * bridge, the payment-app hand-off client, and the navigation bar / close button the web asks for.
 * Closing reports to the page through sendSubWebviewCallback; when that is not taken (a RaldaTro
 * page), the whole screen closes, as the web's subwebview close does.
 */
@Composable
private fun SubWebView(
    url: String,
    viewModel: WebViewViewModel,
    removeSelf: () -> Unit,
    permissionRequester: webview.permission.PermissionRequester,
) {
    val context = LocalContext.current
    val subWebView = remember(url) {
        WebView(context).apply {
            WebViewConfigurator(context, this)
            webViewClient = ScopedWebViewClient(viewModel.viewModelScope)
            addJavascriptInterface(
                WebJsBridge(context, this, viewModel, removeSelf, permissionRequester),
                "htmlEventHandler"
            )
            loadUrl(url)
        }
    }
    DisposableEffect(subWebView) {
        onDispose { subWebView.destroy() }
    }
    // Back over the sub web view goes back in its history, else closes it as its close button does.
    BackHandler(enabled = !viewModel.hasPermissionState.value) {
        if (subWebView.canGoBack()) subWebView.goBack()
        else if (!viewModel.sendSubWebviewCallback()) removeSelf()
    }
    val closeable = viewModel.downloadFile2.value
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        if (viewModel.navigationBarState.value || closeable) {
            Row(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                if (closeable) {
                    IconButton(onClick = {
                        if (!viewModel.sendSubWebviewCallback()) removeSelf()
                    }) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            }
        }
        key(subWebView) {
            AndroidView(factory = { subWebView }, modifier = Modifier.weight(1f).fillMaxWidth())
        }
    }
}
