package com.brarorex.projectbanksia.auth

import android.content.Context
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task

class GoogleAuth {
    private val clientsById: MutableMap<String, GoogleSignInClient> = mutableMapOf()

    fun silentSignIn(ctx: Context, oAuthClientId: String): Task<AuthResult> {
        val client = getClientById(ctx, oAuthClientId)
        // Reuses a saved sign-in that covers these options and has not expired, or tries a fresh
        // silent sign-in.
        val task = client.silentSignIn()
        // These listeners only log and do not change the result passed to authTask.
        task.addOnSuccessListener { account ->
            Log.i(TAG, "User already signed in with Google. [ email=${account.email} ]")
        }
        task.addOnFailureListener { exception ->
            Log.d(TAG, "User not signed in with Google. [ error=$exception ]")
        }
        // authTask always completes through signInTaskResult. A failed sign-in becomes an
        // unauthenticated AuthResult rather than a failed task.
        return task.continueWith { result -> signInTaskResult(result) }
    }

    fun signOut(ctx: Context, oAuthClientId: String): Task<Void> {
        return getClientById(ctx, oAuthClientId).signOut()
    }

    @Synchronized
    private fun getClientById(context: Context, oAuthClientId: String): GoogleSignInClient {
        return clientsById[oAuthClientId] ?: createClient(context, oAuthClientId)
    }

    private fun createClient(context: Context, oAuthClientId: String): GoogleSignInClient {
        // The caller's oAuthClientId becomes the server client id. Scopes come from the defaults
        // plus the ones an id token needs.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(oAuthClientId)
            .build()

        return GoogleSignIn.getClient(context, gso)
    }

    /**
     * On failure only the exception message is kept, which may be null. Success fills username and
     * googleIdToken from the account.
     */
    private fun signInTaskResult(task: Task<GoogleSignInAccount>): AuthResult {
        return if (task.isSuccessful) {
            AuthResult(
                authenticated = true,
                username = task.result?.email,
                googleIdToken = task.result?.idToken
            )
        } else {
            AuthResult(
                authenticated = false,
                message = task.exception?.message
            )
        }
    }
}
