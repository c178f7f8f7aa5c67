package com.brarorex.projectbanksia.auth

import android.accounts.Account
import android.content.Context
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import i.c.a.c.a.a.d.a
import i.c.a.c.a.a.d.b
import i.c.a.c.a.a.d.c.h_2
import i.c.a.c.a.a.d.c.i_2
import i.c.a.c.a.a.d.c.p_2
import i.c.a.c.c.j.g_2
import i.c.a.c.c.j.n.k_2
import i.c.a.c.c.k.e0
import i.c.a.c.c.k.q_2
import i.c.a.c.g.f
import i.c.a.c.g.y
import java.util.Objects
import java.util.concurrent.Executor

class GoogleAuth {
    private val clientsById: MutableMap<String, a> = mutableMapOf()

    fun silentSignIn(ctx: Context, oAuthClientId: String): f<AuthResult> {
        val client = getClientById(ctx, oAuthClientId)
        val apiClient = client.g
        val appContext = client.a_4
        val options = client.c as GoogleSignInOptions
        val silentSignInRequested = client.d() == 3
        i_2.a.a("silentSignIn()")
        i_2.a.a("getEligibleSavedSignInResult()")
        Objects.requireNonNull(options, "null reference")

        val optionsStore = p_2.b(appContext)
        // The saved options are read under the store's own lock.
        val savedOptions: GoogleSignInOptions? = synchronized(optionsStore) { optionsStore.c }

        // A saved sign-in is reused only if it covers the requested options and has not expired.
        var savedResult: b? = null
        if (savedOptions != null) {
            val savedAccount: Account? = savedOptions.l
            val requestedAccount: Account? = options.l
            if (savedAccount == requestedAccount && !options.n &&
                (!options.m || savedOptions.m && i.c.a.c.b.a.n(options.p, savedOptions.p)) &&
                HashSet(savedOptions.g()).containsAll(HashSet(options.g()))
            ) {
                val accountStore = p_2.b(appContext)
                val signedInAccount: GoogleSignInAccount? = synchronized(accountStore) { accountStore.b_4 }
                // Expiry is compared in seconds with a 300-second margin. For example, with q =
                // 10_000, the account is reused only while now is before 9_700.
                if (signedInAccount != null && System.currentTimeMillis() / 1000L < signedInAccount.q - 300L) {
                    savedResult = b(signedInAccount, Status.n)
                }
            }
        }

        // There are three outcomes: reuse the saved account, fail at once without a new attempt,
        // or try a fresh silent sign-in.
        val pendingResult: k_2<b>
        if (savedResult != null) {
            i_2.a.a("Eligible saved sign in result found")
            i.c.a.c.b.a.f(savedResult, "Result must not be null")
            val result: BasePendingResult<b> = g_2(apiClient)
            result.f(savedResult)
            pendingResult = k_2(result)
        } else if (silentSignInRequested) {
            // No request is made here. The pending result is completed directly with a failed
            // status.
            val failedResult = b(null, Status(4))
            i.c.a.c.b.a.f(failedResult, "Result must not be null")
            val result: BasePendingResult<b> = g_2(apiClient)
            result.f(failedResult)
            pendingResult = k_2(result)
        } else {
            i_2.a.a("trySilentSignIn()")
            pendingResult = k_2(apiClient.a(h_2(apiClient, appContext, options)))
        }

        val signInMode = a.i_3
        val resultConverter = q_2.a
        val taskSource = i.c.a.c.g.g_2<GoogleSignInAccount>()
        pendingResult.b(e0(pendingResult, taskSource, signInMode, resultConverter))
        val task = taskSource.a_4
        val executor: Executor = i.c.a.c.g.h_2.a
        // These listeners only log and do not change the result passed to authTask.
        task.e(executor, i.c.a.c.g.d<GoogleSignInAccount> { account ->
            Log.i(TAG, "User already signed in with Google. [ email=${account.m} ]")
        })
        task.c(executor) { exception ->
            Log.d(TAG, "User not signed in with Google. [ error=$exception ]")
        }
        val authTask = y<AuthResult>()
        // authTask always completes through signInTaskResult on the same executor. A failed
        // sign-in becomes an unauthenticated AuthResult rather than a failed task.
        task.b.b(
            i.c.a.c.g.j_2(
                executor,
                i.c.a.c.g.a<GoogleSignInAccount, AuthResult> { result -> signInTaskResult(result) },
                authTask
            )
        )
        task.o()
        return authTask
    }

    fun signOut(ctx: Context, oAuthClientId: String): f<Void> {
        return getClientById(ctx, oAuthClientId).c()
    }

    @Synchronized
    private fun getClientById(context: Context, oAuthClientId: String): a {
        return clientsById[oAuthClientId] ?: createClient(context, oAuthClientId)
    }

    private fun createClient(context: Context, oAuthClientId: String): a {
        val defaults = GoogleSignInOptions.z
        Objects.requireNonNull(defaults, "null reference")
        val scopes = HashSet(defaults.k)
        val serverAuthCodeRequested = defaults.n
        val forceCodeForRefreshToken = defaults.o
        val serverClientId = defaults.p
        val account = defaults.l
        val hostedDomain = defaults.q
        val extensions = GoogleSignInOptions.h(defaults.r)
        val logSessionId = defaults.s
        scopes.add(GoogleSignInOptions.v)
        i.c.a.c.b.a.d(oAuthClientId)
        // Any server client id already in the defaults must match oAuthClientId.
        i.c.a.c.b.a.b(
            serverClientId == null || serverClientId == oAuthClientId,
            "two different server client ids provided"
        )
        if (scopes.contains(GoogleSignInOptions.y)) {
            val scope: Scope = GoogleSignInOptions.x
            if (scopes.contains(scope)) {
                scopes.remove(scope)
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.w)
        }
        // The caller's oAuthClientId becomes the server client id. Scopes come from the defaults
        // plus the ones added above.
        val gso = GoogleSignInOptions(
            3, ArrayList(scopes), account, true, serverAuthCodeRequested, forceCodeForRefreshToken,
            oAuthClientId, hostedDomain, extensions, logSessionId
        )

        return a(context, gso)
    }

    /**
     * On failure only the exception message is kept, which may be null. Success fills username and
     * googleIdToken from the account.
     */
    private fun signInTaskResult(task: f<GoogleSignInAccount>): AuthResult {
        return if (task.k()) {
            AuthResult(
                authenticated = true,
                username = task.h()?.m,
                googleIdToken = task.h()?.l
            )
        } else {
            AuthResult(
                authenticated = false,
                message = task.g()?.message
            )
        }
    }
}
